package co.tallato

import co.tallato.di.components.AppComponent
import java.lang.reflect.Proxy
import javax.inject.Inject

/**
 * Stands in for the app's component in tests: inject(x) fills x's @Inject fields from the objects
 * given to use(), matched by type.
 */
object TestInjection {
    private var deps: List<Any> = emptyList()

    fun use(vararg dependencies: Any) {
        deps = dependencies.toList()
        val component = Proxy.newProxyInstance(AppComponent::class.java.classLoader, arrayOf(AppComponent::class.java)) { _, method, args ->
            if (method.name == "inject" && args?.size == 1) fill(args[0])
            null
        }
        CustomerMobileApp::class.java.getDeclaredField("appComponent").apply { isAccessible = true }.set(null, component)
    }

    private fun fill(target: Any) {
        var type: Class<*>? = target.javaClass
        while (type != null) {
            type.declaredFields.filter { it.isAnnotationPresent(Inject::class.java) }.forEach { field ->
                deps.firstOrNull { field.type.isInstance(it) }?.let { field.isAccessible = true; field.set(target, it) }
            }
            type = type.superclass
        }
    }
}
