/*
 * Exercises the custom filter page and its rule-to-parameter helper under Robolectric. The first
 * test hosts CustomFilterFragment in a bare BaseActivity, types into the first rule row, then
 * confirms and resets. It reads the result the page hands back through
 * FilterCallback.filterFinish. The second test feeds five rules straight to
 * CustomFilterRuleUtil.addFilterParams and looks up each value by its
 * params[condition][index][...] name. It then sends a range rule through a Parcel and reads it
 * back.
 */
package com.altano.coreflow.customfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.param.RequestParams;
import com.altano.coreflow.R;
import com.altano.coreflow.customfilter.model.FilterField;
import com.altano.coreflow.customfilter.util.CustomFilterRuleUtil;
import com.altano.coreflow.info.util.InfoFilterState;
import com.altano.coreflow.inter.filter.FilterCallback;
import com.altano.coreflow.inter.filter.FilterResultCallback;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.filter.FilterRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.icon.IconManager;

/** The custom filter page of a data app and the request parameters its chosen rules become. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomFilterTest {

    /** Stands where the record list hosts the page: it receives the page's result. */
    public static class Host extends BaseActivity implements FilterCallback {
        /**
         * Filled by filterFinish: slot 0 holds a boolean flag and slot 1 the list of rules the
         * page sends.
         */
        Object[] result;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            // The test adds the page into this frame by this id.
            frame.setId(android.R.id.custom);
            setContentView(frame);
        }

        @Override
        public void filterFinish(Object o) {
            result = (Object[]) o;
        }

        @Override
        public void showFilter(Bundle bundle, FilterResultCallback callback) {
        }

        @Override
        public void showMoreFilter(List<Object> appList) {
        }

        @Override
        public void hideMoreFilter() {
        }
    }

    /**
     * Every rule belongs to table t_kh; the type string doubles as the schema type, and the title
     * is just the field name.
     */
    private static FilterRule rule(String field, String type, String value) {
        FilterRule r = new FilterRule("t_kh", field, type, value, "");
        r.setTitle(field);
        Schema schema = new Schema();
        schema.setType(type);
        r.setSchema(schema);
        return r;
    }

    @Test
    public void typedValueGoesBackOnTheCopiesAndResetClearsThem() {
        IconManager.init(org.robolectric.RuntimeEnvironment.getApplication());
        FilterField name = new FilterField();
        name.setId("name");
        // Clearing the singleton leaves only the name field in filterFields, so the page lists
        // exactly one form field.
        InfoFilterState.instance = null;
        InfoFilterState.getInstance().filterFields.add(name);
        ArrayList<FilterRule> rules = new ArrayList<>(Arrays.asList(rule("name", "string", "")));
        Bundle args = new Bundle();
        args.putString("entId", "ent1");
        args.putString("appType", "information");
        args.putString("appId", "kh");
        args.putString("tableId", "t_kh");
        args.putParcelableArrayList("filterRules", rules);
        CustomFilterFragment page = new CustomFilterFragment();
        page.setArguments(args);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, page).commitNow();
        // Runs the main-looper work queued by the commit, so the list is bound before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = host.findViewById(R.id.content_rv);
        list.measure(0, 0);
        // Measuring and laying out by hand makes the RecyclerView create its rows; without this,
        // getChildAt(0) would return null.
        list.layout(0, 0, 1000, 2000);
        // The form's field first, then the "related to me" rule an information app always gets.
        assertEquals(2, list.getAdapter().getItemCount());
        ((EditText) list.getChildAt(0).findViewById(R.id.filter_input)).setText("华东");
        host.findViewById(R.id.ok_tv).performClick();

        assertEquals(false, host.result[0]);
        List<FilterRule> sent = (List<FilterRule>) host.result[1];
        assertEquals("华东", sent.get(0).getValue());
        assertEquals("like", sent.get(0).getSymbol());
        assertEquals("relatedTome", sent.get(1).getField());
        // The rule list passed in the arguments keeps its empty value, so the page edited and sent
        // copies.
        assertEquals("", rules.get(0).getValue());

        host.findViewById(R.id.reset_tv).performClick();
        // Reset blanks the value on the same copies that were already sent.
        assertEquals("", sent.get(0).getValue());
    }

    @Test
    public void onlyChosenRulesAreSentRangesAsMinMaxMultipleAsList() {
        FilterRule text = rule("name", "string", "华东");
        text.setSymbol("like");
        FilterRule unchosen = rule("city", "string", "");
        FilterRule amount = rule("amount", "number", "");
        amount.getValueX().setMin("10");
        amount.getValueX().setMax("20");
        FilterRule level = rule("level", "multiple", "[\"A\",\"B\"]");
        FilterRule none = rule("tag", "multiple", "[]");
        RequestParams params = new RequestParams();
        // Each rule's list index becomes its condition index, and skipped rules leave gaps. City
        // at 1 and the empty multiple tag at 4 send nothing, while amount stays at 2 and level at
        // 3.
        CustomFilterRuleUtil.addFilterParams(params, Arrays.asList(text, unchosen, amount, level, none));

        List<String> names = params.getNames();
        List<String> values = params.getValues();
        assertEquals("华东", values.get(names.indexOf("params[condition][0][value]")));
        assertEquals("like", values.get(names.indexOf("params[condition][0][symbol]")));
        assertFalse(names.contains("params[condition][1][field]"));
        // A number rule sends its valueX bounds as separate min and max entries instead of one
        // value.
        assertEquals("10", values.get(names.indexOf("params[condition][2][value][min]")));
        assertEquals("20", values.get(names.indexOf("params[condition][2][value][max]")));
        assertEquals("level", values.get(names.indexOf("params[condition][3][field]")));
        assertFalse(names.contains("params[condition][4][field]"));

        // A range rule passed on through a Parcel keeps its bounds.
        Parcel parcel = Parcel.obtain();
        amount.writeToParcel(parcel, 0);
        // Rewinds the parcel so the read starts at the bytes just written.
        parcel.setDataPosition(0);
        assertEquals("20", FilterRule.CREATOR.createFromParcel(parcel).getValueX().getMax());
    }
}
