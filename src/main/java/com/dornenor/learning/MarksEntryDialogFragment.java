/*
 * Builds a dialog holding three tabbed pages for entering marks, titled by string resources and
 * backed by EnterMarksFirstFragment, EnterMarksSecondFragment and MarksEntryFragment, each created
 * as a child fragment by a FragmentPagerItemAdapter. When its view is created it adds a tab strip,
 * a hidden curves loading animation and the pager. It also publishes the pager, the loading layout
 * and a cleared string list through static fields that any class can reach. The dialog kind and
 * style follow the same argument checks as the other dialog fragments, and the layout from
 * onCreateView becomes the dialog's content.
 */
package com.dornenor.learning;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.dornenor.learning.MenuActivity.marks.EnterMarksFirstFragment;
import com.dornenor.learning.MenuActivity.marks.EnterMarksSecondFragment;
import com.dornenor.learning.MenuActivity.marks.MarksEntryFragment;
import com.dornenor.learning.network.ApiUrls;
import com.dornenor.learning.network.SamsApi;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import com.agrawalsuneet.loaderspack.loaders.CurvesLoader;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MarksEntryDialogFragment extends DialogFragment {

    /**
     * Every instance shares this list, and it is cleared each time a view is created, so entries
     * added for one dialog never carry into the next.
     */
    public static List<String> items = new ArrayList<String>();

    /**
     * Overwritten on each onViewCreated, so these static fields point at the views of the most
     * recently created dialog.
     */
    public static ViewPager viewPager ;

    public static LinearLayout loadingLayout;

    static {
        new ArrayList<>();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (getArguments() != null) {
            boolean useAppCompat = getArguments().getBoolean("notAlertDialog");

            if (useAppCompat) {
                return super.onCreateDialog(savedInstanceState);
            }
        }
        // Create a new instance of AlertDialog and return it
        return new AlertDialog.Builder(getActivity()).create();

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.d("API123","onCreate");
        setStyle(STYLE_NORMAL, R.style.CustomDialognewwwww);
        boolean fullScreen = false;
        if (getArguments() != null) {
            fullScreen = getArguments().getBoolean("fullScreen");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.diloge_enter_your_marks_layout,
                container, false);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final CurvesLoader loader = new CurvesLoader(getActivity(), 4, 100, 10, 10, 150f,
                ContextCompat.getColor(getActivity(), R.color.orangecolorlie));
        // One animation cycle lasts 1000 milliseconds, and the linear interpolator keeps its speed
        // constant.
        loader.setAnimDuration(1000);
        loader.setInterpolator(new LinearInterpolator());
        final ViewGroup viewPagerTab = view.findViewById(R.id.tab);
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // attachToRoot is false, so the inflated strip is returned on its own and is added to the
        // tab container by hand on the next line.
        View tabStrip = inflater.inflate(R.layout.demo_always_in_center, viewPagerTab,false);
        viewPagerTab.addView(tabStrip);

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        loadingLayout = view.findViewById(R.id.linear);
        loadingLayout.addView(loader);
        // The loader sits inside loadingLayout but stays hidden until something makes the layout
        // visible.
        loadingLayout.setVisibility(View.GONE);


        final MaterialSpinner spinner = view.findViewById(R.id.spinner);
        items.clear();
        SharedPreferences pref = getActivity().getSharedPreferences("userinput",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        String username = pref.getString("username",null);
        String password = pref.getString("password",null);
        editor.commit();



        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ApiUrls.apiV1Url);
        // Retrofit tries converter factories in the order they were added, so String and primitive
        // bodies go through the scalars converter and all other types fall through to Gson.
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        SamsApi samsApi = retrofit.create(SamsApi.class);


        final SmartTabLayout tabLayout = view.findViewById(R.id.viewpagertab);
        FragmentPagerItems pages =
                new FragmentPagerItems(getContext());

        pages.add(FragmentPagerItem.of(getString(R.string.quartrly),
                EnterMarksFirstFragment.class));

        pages.add(FragmentPagerItem.of(getString(R.string.halfyearlt),
                EnterMarksSecondFragment.class));

        pages.add(FragmentPagerItem.of(getString(R.string.annually),
                MarksEntryFragment.class));


        FragmentPagerItemAdapter pagesAdapter =
                new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(pagesAdapter);
        // The adapter is set before setViewPager so the tab layout can read the page titles from
        // it.
        tabLayout.setViewPager(viewPager);
        // Index 1 is the second page added, so the page titled by R.string.halfyearlt opens first.
        viewPager.setCurrentItem(1);
    }
}
