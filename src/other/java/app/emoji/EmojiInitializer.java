/*
 * Implements i_2: a(...) starts a k_2 task on a private one-thread executor, and buildComponent
 * assembles an EmojiGraph from the stored context. The graph's objects are built in dependency
 * order, each taking providers created before it, and the same storeProvider fills several slots.
 * A context must be set, through the two-argument constructor or the field, before buildComponent
 * is called.
 */
package app.emoji;

import executor.SharedExecutor;

import loader.EmojiLoader;

import android.content.Context;

import androidx.emoji2.text.i_2;
import androidx.emoji2.text.k_2;
import androidx.emoji2.text.t_2;

import appcontext.AppContextHolder;

import client.ClientSettings;

import com.google.android.gms.internal.play_billing.v0_2;

import inject.Providers;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import provider.LazyProvider;

import widget.EmojiConfigHolder;

import runtime.EmojiGraph;
import runtime.MainExecutors;

import factory.ProviderFactory;

public final class EmojiInitializer implements i_2 {
    public Context context;

    @Override
    public void a(v0_2 callback) {
        androidx.emoji2.text.a_2 threadFactory = new androidx.emoji2.text.a_2("EmojiCompatInitializer");
        // Core size 0, maximum 1 and an unbounded queue mean tasks run one at a time on at most
        // one thread, which exits after 15 seconds idle.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        executor.allowCoreThreadTimeOut(true);
        executor.execute(new k_2(this, callback, executor));
    }

    public EmojiGraph buildComponent() {
        Context context = this.context;
        if (context == null) {
            // Fails fast with IllegalStateException when no context has been set, for example
            // after the no-argument constructor.
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }
        EmojiGraph emojiGraph = new EmojiGraph();
        emojiGraph.executorProvider = Providers.cached(MainExecutors.instance);
        AppContextHolder appContextHolder = new AppContextHolder(context);
        emojiGraph.contextHolder = appContextHolder;
        ProviderFactory contextFactory = new ProviderFactory(appContextHolder, 0);
        emojiGraph.backendProvider = Providers.cached(new delegate.DelegateFactory(appContextHolder, contextFactory, 25, false));
        // storeFactory and storeProvider are assigned before anything reads them, since later
        // objects capture the values passed at construction.
        emojiGraph.storeFactory = new ProviderFactory(emojiGraph.contextHolder, 2);
        LazyProvider cachedFactoryProvider = Providers.cached(new ProviderFactory(emojiGraph.contextHolder, 1));
        ProviderFactory storeFactory = emojiGraph.storeFactory;
        emojiGraph.storeProvider = Providers.cached(new delegate.DelegateFactory(storeFactory, cachedFactoryProvider, 28, false));
        SharedExecutor sharedExecutor = new SharedExecutor();
        LazyProvider storeProvider = emojiGraph.storeProvider;
        ClientSettings clientSettings = new ClientSettings(emojiGraph.contextHolder, storeProvider, sharedExecutor, 17);
        LazyProvider executorProvider = emojiGraph.executorProvider;
        LazyProvider backendProvider = emojiGraph.backendProvider;
        EmojiLoader emojiLoader = new EmojiLoader(executorProvider, backendProvider, clientSettings, storeProvider, storeProvider);
        EmojiConfigHolder configHolder = new EmojiConfigHolder();
        configHolder.contextHolder = emojiGraph.contextHolder;
        configHolder.backendProvider = backendProvider;
        configHolder.storeProvider = storeProvider;
        configHolder.clientSettings = clientSettings;
        configHolder.executorProvider = executorProvider;
        configHolder.syncProvider = storeProvider;
        configHolder.healthProvider = storeProvider;
        t_2 initTask = new t_2(executorProvider, storeProvider, clientSettings, storeProvider);
        emojiGraph.runtimeProvider = Providers.cached(new ClientSettings(emojiLoader, configHolder, initTask, 15));
        return emojiGraph;
    }

    public EmojiInitializer() {
    }

    public EmojiInitializer(Context context2, int i) {
        switch (i) {
            case 1:
                // Kind 1 keeps the application context rather than the context passed in; any
                // other kind keeps the context as given.
                this.context = context2.getApplicationContext();
                return;
            default:
                this.context = context2;
                return;
        }
    }
}
