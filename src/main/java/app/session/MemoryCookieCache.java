/*
 * Keeps cookies in memory as a set of wrappers keyed by name, domain and path, so a newly added
 * cookie replaces one with the same key. Iteration yields the plain cookies.
 */
package app.session;

import com.franmontiel.persistentcookiejar.cache.CookieCache;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import okhttp3.Cookie;

public class MemoryCookieCache implements CookieCache {

    public Set<CookieWrapper> cookies = new HashSet<>();

    @Override
    public void addAll(Collection<Cookie> cookies) {
        for (CookieWrapper cookie : CookieWrapper.wrapAll(cookies)) {
            // HashSet.add keeps an existing equal element, so removing first is what lets the
            // newer cookie replace the old one.
            this.cookies.remove(cookie);
            this.cookies.add(cookie);
        }
    }

    @Override
    public void clear() {
        cookies.clear();
    }

    @Override
    public Iterator<Cookie> iterator() {
        return new CookieIterator();
    }

    public class CookieIterator implements Iterator<Cookie> {
        public Iterator<CookieWrapper> iterator = cookies.iterator();

        @Override
        public boolean hasNext() {
            return iterator.hasNext();
        }

        @Override
        public Cookie next() {
            return iterator.next().getCookie();
        }

        @Override
        public void remove() {
            // Deletes the current cookie from the backing set itself.
            iterator.remove();
        }
    }
}
