// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): the providers of a list, the first
// that takes an item gives its view type; items no provider takes go to the default provider.
package io.rong.imkit.widget.adapter;

import java.util.ArrayList;
import java.util.List;

public class ProviderManager<T> {

    private final List<IViewProvider<T>> providers = new ArrayList<>();
    private IViewProvider<T> defaultProvider;

    public ProviderManager() {
    }

    public ProviderManager(List<? extends IViewProvider<T>> providers) {
        this.providers.addAll(providers);
    }

    public void setDefaultProvider(IViewProvider<T> provider) {
        defaultProvider = provider;
    }

    public void addProvider(IViewProvider<T> provider) {
        providers.add(provider);
    }

    public List<IViewProvider<T>> getProviders() {
        return providers;
    }

    public int getProviderIndex(T item) {
        for (int i = 0; i < providers.size(); i++) {
            if (providers.get(i).isItemViewType(item)) {
                return i;
            }
        }
        return -1;
    }

    public IViewProvider<T> getProvider(T item) {
        int i = getProviderIndex(item);
        return i >= 0 ? providers.get(i) : defaultProvider;
    }

    public IViewProvider<T> getProvider(int viewType) {
        return viewType >= 0 && viewType < providers.size() ? providers.get(viewType) : defaultProvider;
    }
}
