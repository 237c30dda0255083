/*
 * Compares colleagues with a Collator for Locale.CHINA, which orders Chinese names by that
 * locale's collation rules rather than by char code.
 */
package com.galveza.organizationstructure.utils;

import com.altano.appresource.entity.OrgColleaguesEntity;

import java.text.Collator;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Orders colleagues by their own name (the last entry of the name path), in Chinese collation.
 */
public class OrgColleaguesComparator implements Comparator<OrgColleaguesEntity> {

    private final Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(OrgColleaguesEntity o1, OrgColleaguesEntity o2) {
        return collator.compare(lastName(o1), lastName(o2));
    }

    /**
     * A null or empty name list, or a null last entry, yields "", so such colleagues sort before
     * any named one instead of causing a NullPointerException.
     */
    private static String lastName(OrgColleaguesEntity entity) {
        List<String> names = entity.getName();
        return names == null || names.isEmpty() || names.get(names.size() - 1) == null ? "" : names.get(names.size() - 1);
    }
}
