/*
 * Assembles the remote-config object graph and hands it to a RemoteConfigUpdater. A Builder must
 * first receive a RemoteConfigModule. The component then wraps each module factory in a caching
 * provider, and inject passes the updater its service and database. The HTTP client provider is
 * created before the service provider because the service factory takes it as input. Each provider
 * builds its object on first get and returns that same object afterwards for this component
 * instance.
 */
package co.tallato.sdk.di;

import co.tallato.sdk.di.modules.RemoteConfigModule;
import co.tallato.sdk.di.modules.RemoteConfigModule_ProvideOKHttpClientFactory;
import co.tallato.sdk.di.modules.RemoteConfigModule_ProvideRemoteConfigDbFactory;
import co.tallato.sdk.di.modules.RemoteConfigModule_ProvideRemoteConfigServiceFactory;
import co.tallato.sdk.remote_config.RemoteConfigService;
import co.tallato.sdk.remote_config.RemoteConfigUpdater;
import co.tallato.sdk.remote_config.RemoteConfigUpdater_MembersInjector;
import co.tallato.sdk.remote_config.db.RemoteConfigDatabase;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerSdkComponent implements SdkComponent {
    /**
     * Each holds a DoubleCheck wrapper set once in initialize, so the wrapped object is built at
     * most once per component instance.
     */
    private Provider<OkHttpClient> provideOKHttpClientProvider;
    private Provider<RemoteConfigService> provideRemoteConfigServiceProvider;
    private Provider<RemoteConfigDatabase> provideRemoteConfigDbProvider;

    private DaggerSdkComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.provideOKHttpClientProvider =
                DoubleCheck.provider(
                        RemoteConfigModule_ProvideOKHttpClientFactory.create(
                                builder.remoteConfigModule));

        // Takes the already wrapped client provider, so the service is built with the single
        // cached OkHttpClient rather than a new one.
        this.provideRemoteConfigServiceProvider =
                DoubleCheck.provider(
                        RemoteConfigModule_ProvideRemoteConfigServiceFactory.create(
                                builder.remoteConfigModule, provideOKHttpClientProvider));

        this.provideRemoteConfigDbProvider =
                DoubleCheck.provider(
                        RemoteConfigModule_ProvideRemoteConfigDbFactory.create(
                                builder.remoteConfigModule));
    }

    @Override
    public void inject(RemoteConfigUpdater updater) {
        injectRemoteConfigUpdater(updater);
    }

    /**
     * Each get() builds its object only on first use, so a second updater injected from the same
     * component receives the same service and database objects.
     */
    private RemoteConfigUpdater injectRemoteConfigUpdater(RemoteConfigUpdater instance) {
        RemoteConfigUpdater_MembersInjector.injectRemoteConfigService(
                instance, provideRemoteConfigServiceProvider.get());
        RemoteConfigUpdater_MembersInjector.injectRemoteConfigDatabase(
                instance, provideRemoteConfigDbProvider.get());
        return instance;
    }

    public static final class Builder {
        private RemoteConfigModule remoteConfigModule;

        private Builder() {}

        public SdkComponent build() {
            // Fails at build time rather than later at inject. The setter already rejects null, so
            // this catches only a builder whose setter was never called.
            if (remoteConfigModule == null) {
                throw new IllegalStateException(
                        RemoteConfigModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerSdkComponent(this);
        }

        public Builder remoteConfigModule(RemoteConfigModule remoteConfigModule) {
            this.remoteConfigModule = Preconditions.checkNotNull(remoteConfigModule);
            return this;
        }
    }
}
