// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), which is not served: IProperty.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
}
