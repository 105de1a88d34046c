/*
 * Pins down the DI helpers: how BaseUrlModule normalises a URL, how MapViewModelFactory and
 * MapFragmentFactory look up providers by class, and how InputLengthListener sorts each text into
 * complete or incomplete. Each test builds its subject directly from hand-made Provider maps, so
 * no Dagger graph is involved.
 */
package app.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import app.di.fragment.MapFragmentFactory
import app.di.network.BaseUrlModule
import app.di.viewmodel.MapViewModelFactory
import app.dialog.ActionCallback
import app.dialog.InputLengthListener
import app.sdk.activity.MainViewModel
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WiringTest {

    /**
     * BaseModel has no provider of its own, while ChildModel is registered, so asking for
     * BaseModel exercises the subtype fallback; OtherModel matches neither key.
     */
    private open class BaseModel : ViewModel()
    private class ChildModel : BaseModel()
    private class OtherModel : ViewModel()
    /**
     * Public with a no-argument constructor, so the default path can create it by class name when
     * no provider is mapped.
     */
    class PlainFragment : Fragment()

    @Test
    fun baseUrlEndsWithASlashAndRejectsWhatIsNoUrl() {
        val module = BaseUrlModule()
        assertEquals("http://127.0.0.1:8080/v1/", module.baseUrl("http://127.0.0.1:8080/v1"))
        assertEquals("https://api.example.com/v1/", module.baseUrl("https://api.example.com/v1/"))
        /**
         * A string that is not a URL yields the fixed fallback shown here rather than an
         * exception.
         */
        assertEquals("https://wrong/", module.baseUrl("not a url"))
    }

    @Test
    fun viewModelFactoryTakesTheExactKeyThenASubtypeAndRefusesOthers() {
        val child = ChildModel()
        val main = MainViewModel()
        val factory = MapViewModelFactory(mapOf(ChildModel::class.java to Provider<ViewModel> { child }, MainViewModel::class.java to Provider<ViewModel> { main }))
        assertSame(main, factory.create(MainViewModel::class.java))
        assertSame(child, factory.create(BaseModel::class.java))
        assertTrue(runCatching { factory.create(OtherModel::class.java) }.exceptionOrNull() is IllegalArgumentException)
    }

    @Test
    fun fragmentFactoryUsesItsProviderElseTheDefaultConstructor() {
        val made = PlainFragment()
        val loader = javaClass.classLoader!!
        assertSame(made, MapFragmentFactory(mapOf(PlainFragment::class.java to Provider<Fragment> { made })).instantiate(loader, PlainFragment::class.java.name))
        assertTrue(MapFragmentFactory(emptyMap()).instantiate(loader, PlainFragment::class.java.name) is PlainFragment)
    }

    @Test
    fun inputLengthListenerReportsOnlyAFullCode() {
        val seen = mutableListOf<String>()
        val listener = InputLengthListener(6, object : ActionCallback {
            override fun onConfirm() = Unit
            override fun onCodeIncomplete() { seen += "incomplete" }
            override fun onCodeComplete(code: String) { seen += code }
        })
        // Only the exact length of 6 counts as complete; 5 digits, 7 digits and the empty string
        // all give onCodeIncomplete.
        listOf("12345", "123456", "1234567", "").forEach(listener)
        assertEquals(listOf("incomplete", "123456", "incomplete", "incomplete"), seen)
    }
}
