/*
 * Dialog that lists the languages nl, de and en. Picking one applies it through LanguageHelper and
 * saves it under the prefered_language preference. It then finishes the current activity and
 * starts a new TabbarActivity, so the screens are built again with the new setting.
 */
package nl.daldalin.app.ui.main.more;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import cells.LanguagesAdapter;

import helpers.LanguageHelper;
import helpers.PreferenceHelper;

import java.util.Arrays;

import nl.daldalin.app.databinding.FragmentLanguageSelectBinding;
import nl.daldalin.app.ui.main.tabbar.TabbarActivity;

public class LanguageSelectFragment extends DialogFragment {

    private LanguagesAdapter adapter;
    private FragmentLanguageSelectBinding binding;
    private LanguageHelper languageHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is created in onCreate because it needs a context, which the fragment has
        // only once it is attached.
        languageHelper = new LanguageHelper(getContext());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentLanguageSelectBinding.inflate(inflater, container, false);
        LinearLayout view = binding.getRoot();

        // The list order sets the positions that the click handler reads back, so adding a code
        // here adds a row.
        adapter = new LanguagesAdapter(this.getContext(), Arrays.asList("nl", "de", "en"));
        binding.listView.setAdapter(adapter);

        binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String lang = (String) adapter.getItem(position);


                // The locale is applied and saved before the restart; apply updates the in-memory
                // preferences at once and writes to disk in the background.
                languageHelper.setLocale(lang);
                PreferenceHelper preferenceHelper = new PreferenceHelper(getContext());
                SharedPreferences.Editor writable = preferenceHelper.getWritable();
                writable.putString("prefered_language", lang).apply();

                Activity act = getActivity();
                // A detached fragment has no activity to restart, so the click stops here after
                // the locale and preference are already saved.
                if (act == null) return;

                act.finish();

                Intent intent = new Intent(getActivity(), TabbarActivity.class);
                getActivity().startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
