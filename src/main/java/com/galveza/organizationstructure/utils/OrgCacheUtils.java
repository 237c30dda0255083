/*
 * Holds one eagerly built instance whose public map lives for the whole process. Entries stay
 * until a caller removes or clears them, since nothing here evicts them.
 */
package com.galveza.organizationstructure.utils;

import java.util.HashMap;

/**
 * The nodes of the last loaded organisation tree by id (plain copies: id, parents, type, name), shared
 * by the tree screen with the colleague and user group screens it opens.
 */
public class OrgCacheUtils {

    public static final OrgCacheUtils instance = new OrgCacheUtils();

    public final HashMap<Long, Object> entityMap = new HashMap<>();

    private OrgCacheUtils() {
    }
}
