/*
 * Inflates a layout holding one TextView and, once the activity exists, shows the "ARGS" string
 * from the fragment's arguments in it. The fragment must be given an arguments Bundle, because
 * getArguments() is dereferenced without a check.
 */
package com.lorbetia.android.complaints.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbetia.android.complaints.R;

public class TvFragment extends Fragment {

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        return inflater.inflate(R.layout.fragment, container, false);
    }

    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        ((TextView)getActivity().findViewById(R.id.tv)).setText(getArguments().getString("ARGS"));
    }
}
