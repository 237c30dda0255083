package app.fold;

import static org.junit.Assert.assertEquals;

import com.altano.base.cache.Cache;
import com.android.ayplatform.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The top fold state is kept per user, apart from the navigation bar height. */
@RunWith(HostRunner.class)
public class TopFoldStateCacheTest {

    @Test
    public void loadedFoldStateIsReadBackApartFromTheNavHeight() {
        Cache.put("CacheKey_USER_ID", "u1");
        Cache.put("top_fold_state_u1", 0);
        TopFoldStateCache.userId = null;
        TopFoldStateCache.setNavHeight(120);
        TopFoldStateCache.loadFoldState();
        assertEquals(0, TopFoldStateCache.getFoldState());
        assertEquals(120, TopFoldStateCache.getNavHeight());
    }
}
