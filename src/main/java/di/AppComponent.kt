/*
 * Dagger component that injects AppController using only the Android injection module; its Builder
 * comes from AndroidInjector.Builder.
 */
package di

import com.valvator.android.app.AppController
import dagger.Component
import dagger.android.AndroidInjectionModule
import dagger.android.AndroidInjector

@Component(modules = [AndroidInjectionModule::class])
interface AppComponent : AndroidInjector<AppController> {

    @Component.Builder
    abstract class Builder : AndroidInjector.Builder<AppController>()
}
