/*
 * Bottom sheet shown when leaving the app, with two cards. The "cancel" card opens this app's
 * store listing and the "ok" card finishes the host activity. Both cards dismiss the sheet first.
 */
package com.meldavia.malayalamgkquiztrivia.bottomsheet;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.meldavia.malayalamgkquiztrivia.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Objects;

public class MlmcgkExitBottomSheetDialog extends BottomSheetDialogFragment {

    // Required empty public constructor
    public MlmcgkExitBottomSheetDialog() {
    }

    /**
     * Returns a fresh sheet with no arguments on every call.
     */
    public static MlmcgkExitBottomSheetDialog getInstance() {
        return new MlmcgkExitBottomSheetDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mlmcgkdialogexit_ir, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CardView cancel = view.findViewById(R.id.cancel);
        CardView ok = view.findViewById(R.id.ok);

        // Despite its id, this card sends the user to the store page instead of only closing the
        // sheet.
        cancel.setOnClickListener(v -> {
            dismiss();
            try {
                // Throws NullPointerException if the fragment is no longer attached, before any
                // URI is built.
                Objects.requireNonNull(getActivity());
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException anfe) {
                Objects.requireNonNull(getActivity());
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
            }
        });
        ok.setOnClickListener(v -> {
            dismiss();
            // Closes the host activity after the sheet is dismissed.
            Objects.requireNonNull(getActivity()).finish();
        });
    }
}
