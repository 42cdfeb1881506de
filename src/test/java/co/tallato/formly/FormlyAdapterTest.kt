/*
 * Renders FormlyAdapter in a real RecyclerView inside a Robolectric activity and checks view
 * holder choice, validation, value publishing and row reuse. Setup supplies a ConfHelper and a
 * validator through TestInjection before the adapter is built. It also subscribes to textChanges,
 * so every published key and value lands in published. Fields are built from Formly JSON. After
 * each setFormlyList, the list is measured and laid out by hand and the main looper is idled, so
 * rows are bound before a test reads them.
 */
package co.tallato.formly

import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import co.tallato.AssetParser
import co.tallato.TestInjection
import co.tallato.domain.model.authentication.Formly
import co.tallato.formly.adapter.FormlyAdapter
import co.tallato.formly.adapter.viewholder.InputViewHolder
import co.tallato.formly.adapterdelegates.FormlyDelegatesValidator
import co.tallato.helpers.ConfHelper
import co.tallato.widgets.LinearRecyclerView
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FormlyAdapterTest {
    private lateinit var list: RecyclerView
    private lateinit var adapter: FormlyAdapter
    /**
     * Every key and text pair emitted by textChanges, in order.
     */
    private val published = mutableListOf<Pair<Formly, String>>()

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Supplies the conf helper and the validator to TestInjection before the adapter is
        // created.
        TestInjection.use(ConfHelper(activity, AssetParser(activity), null), FormlyDelegatesValidator())
        list = LinearRecyclerView(activity)
        // A list 20000 px tall lets every row of a form be laid out at once, unless a test shrinks
        // it.
        activity.setContentView(list, ViewGroup.LayoutParams(1080, 20000))
        adapter = FormlyAdapter(list, activity.supportFragmentManager)
        list.adapter = adapter
        // Subscribed once for the whole test, so emissions from a reused row are captured too.
        adapter.textChanges().subscribe { published += it }
    }

    /**
     * Every field gets a label equal to its key and the same two options, id a named A and id b
     * named B. options is spliced into templateOptions after the label, so it must start with a
     * comma.
     */
    private fun field(key: String, type: String, options: String = "") = Gson().fromJson(
        """{"key":"$key","type":"$type","templateOptions":{"label":"$key"$options},
           "data":{"allOptions":[{"id":"a","name":"A"},{"id":"b","name":"B"}]}}""", Formly::class.java)

    /**
     * An input field whose templateOptions type picks the kind of input, such as email, password
     * or numeric.
     */
    private fun input(key: String, type: String, extra: String = "") = field(key, "input", ""","type":"$type"$extra""")

    private fun show(vararg forms: Formly, height: Int = 20000) {
        adapter.setFormlyList(forms.toMutableList())
        layOut(height)
    }

    /**
     * Sets the height, then measures and lays out the list at 1080 px wide by hand. It then idles
     * the main looper, so posted work runs before rows are read.
     */
    private fun layOut(height: Int) {
        list.layoutParams = list.layoutParams.apply { this.height = height }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, height)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Null when that position has no laid-out row.
     */
    private fun row(position: Int) = list.findViewHolderForAdapterPosition(position)
    /**
     * Only valid for rows whose holder is an InputViewHolder.
     */
    private fun text(position: Int) = (row(position) as InputViewHolder).editText()

    @Test
    fun everyFieldTypeRenders() {
        show(input("first_name", "input"), input("email", "email"), input("password", "password"),
            input("pin", "numeric"), input("phone", "phone"), input("message", "multi_line_text"),
            field("country", "select"), field("newsletter", "checkbox", ""","required":true"""),
            field("notify", "switch"), field("info", "text"), field("birthday", "datepicker"), field("submit", "button"))
        // One holder per field, in order. Input, numeric and phone all share EditTextViewHolder.
        val holders = (0 until adapter.itemCount).map { row(it)!!.javaClass.simpleName }
        assertEquals(listOf("EditTextViewHolder", "EmailViewHolder", "PasswordViewHolder", "EditTextViewHolder",
            "EditTextViewHolder", "MultiLineTextViewHolder", "SpinnerViewHolder", "CheckBoxViewHolder",
            "SwitchViewHolder", "TextViewHolder", "DatePickerViewHolder", "ButtonViewHolder"), holders)
        // A required checkbox under any key is validated as a checkbox: unchecked fails.
        assertFalse(adapter.isValid)
    }

    @Test
    fun requiredAndLengthErrorsAreShownThenCleared() {
        // A required input that needs at least three characters.
        show(input("first_name", "input", ""","required":true,"minlength":3"""))
        // Turns on error display, so the empty required field shows an error on its
        // TextInputLayout.
        adapter.enableValidation()
        assertFalse(adapter.isValid)
        val layout = (row(0) as InputViewHolder).textInputLayout()
        assertNotNull(layout.error)
        // Two characters is under minlength 3 and still invalid. Five characters passes and clears
        // the error.
        text(0).setText("Al")
        assertFalse(adapter.isValid)
        text(0).setText("Alice")
        assertTrue(adapter.isValid)
        assertNull(layout.error)
    }

    @Test
    fun valuesArePublishedUnderTheirKeysAndSelectionsToo() {
        show(input("first_name", "input"), input("last_name", "input"), field("country", "select"))
        var selected: Pair<Formly, String>? = null
        // Receives the selected option's id, not its name.
        adapter.dropdownSelects().subscribe { selected = it }
        text(0).setText("Ann")
        text(1).setText("Lee")
        assertEquals(listOf("first_name" to "Ann", "last_name" to "Lee"), published.map { it.first.key to it.second })
        // Setting the display name B selects option id b once the list is laid out again.
        adapter.setValue("country", "B")
        layOut(20000)
        assertEquals("country" to "b", selected!!.first.key to selected!!.second)
    }

    @Test
    fun reusedRowPublishesOnlyUnderItsNewKey() {
        // The second show replaces the form, so the row at position 0 is rebound to city.
        show(input("first_name", "input"))
        show(input("city", "input"))
        // Drops anything emitted during the rebind, so only the typed text is checked.
        published.clear()
        text(0).setText("Oslo")
        assertEquals(listOf("city" to "Oslo"), published.map { it.first.key to it.second })
    }

    @Test
    fun passwordsMustMatchExactlyEmailsIgnoringCase() {
        show(input("email", "email"), input("confirm_email", "email"), input("password", "password"), input("confirm_password", "password"))
        // The emails differ only in case and pass. The passwords differ in the case of the first
        // letter and fail until retyped exactly.
        text(0).setText("A@b.co"); text(1).setText("a@B.co")
        text(2).setText("Secret1"); text(3).setText("secret1")
        assertFalse(adapter.isManualValid(false))
        text(3).setText("Secret1")
        assertTrue(adapter.isManualValid(false))
    }

    @Test
    fun rowsScrolledOffAreStillValidated() {
        // Thirty optional fields, followed by one required field at the end.
        val forms = (1..30).map { input("field$it", "input") } + input("last", "input", ""","required":true""")
        // At 400 px tall, only the first rows are laid out.
        show(*forms.toTypedArray(), height = 400)
        // Looks the row up by an item id built from the key's hashCode. Null shows that the last
        // row has no bound holder.
        assertNull(list.findViewHolderForItemId("last".hashCode().toLong()))
        // The unfilled required field still makes the form invalid, even though its row is off
        // screen.
        assertFalse(adapter.isValid)
    }
}
