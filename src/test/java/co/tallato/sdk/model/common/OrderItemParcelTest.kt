/*
 * Writes an OrderItem holding a product and one pass to a Parcel and reads it back through
 * CREATOR. It then checks the price, pass equality and attribute lookup on the copy.
 */
package co.tallato.sdk.model.common

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrderItemParcelTest {

    @Test
    fun receiptPassSurvivesTheParcelAndLooksUpItsAttributes() {
        // There are two origin_name attributes, and the lookup must return the first one, Harbour,
        // not Later.
        val pass = Pass(labelName = "Day pass", attributes = listOf(
                Attributes("origin_name", "Harbour"), Attributes("origin_name", "Later"),
                Attributes("destination_code", "NTH")))
        val item = OrderItem().apply {
            uuid = "item-1"
            product = Product(uuid = "p-1", salePrice = 250)
            passes = listOf(pass)
        }

        val parcel = Parcel.obtain()
        item.writeToParcel(parcel, 0)
        // Rewinds to the start, so createFromParcel reads what writeToParcel wrote.
        parcel.setDataPosition(0)
        val read = OrderItem.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        assertEquals(250, read.product.salePrice)
        val readPass = read.passes.single()
        assertEquals(pass, readPass)
        assertEquals("Harbour", readPass.getAttribute("origin_name"))
        assertEquals("NTH", readPass.getAttribute("destination_code"))
        // A name that is not among the attributes gives null.
        assertNull(readPass.getAttribute("destination_name"))
    }
}
