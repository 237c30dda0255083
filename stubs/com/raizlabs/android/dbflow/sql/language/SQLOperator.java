// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), which is not served: SQLOperator, a
// condition that writes itself into a WHERE clause with its values as parameters.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    void appendConditionToQuery(StringBuilder query, List<String> args);
}
