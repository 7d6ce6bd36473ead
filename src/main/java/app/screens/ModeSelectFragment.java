/*
 * Inflates the mode selection screen and wires its back button to pop the back stack.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bralevik.truthordare.R;

public class ModeSelectFragment extends Fragment {

    /*
     * Overridden Method
     */

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.content_ekran_wyboru_trybow, container, false);

        // Kind 0 makes the listener cast this fragment back to ModeSelectFragment and pop its
        // activity's fragment back stack.
        final FragmentClickListener fragmentClickListener = new FragmentClickListener(this, 0);
        view.findViewById(R.id.btn_settings_back).setOnClickListener(fragmentClickListener);

        return view;
    }
}
