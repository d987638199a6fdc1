/*
 * Bottom sheet reporting a missing connection, with a single button that finishes the host
 * activity. After its first layout pass, it forces the sheet open at full height with zero peek
 * height, so it cannot rest half open. Callers make it non-cancelable, so the button is the only
 * way out.
 */
package com.meldavia.malayalamgkquiztrivia.bottomsheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.meldavia.malayalamgkquiztrivia.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Objects;

public class MlmcgkInternetBottomSheetDialog extends BottomSheetDialogFragment {
    /**
     * Returns a fresh sheet on every call; callers show a new one for each failure.
     */
    public static MlmcgkInternetBottomSheetDialog getInstance() {
        return new MlmcgkInternetBottomSheetDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mlmcgkdialogexitinternet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CardView ok = view.findViewById(R.id.ok);

        // Finishing the host is the sheet's only action, since callers also block cancel.
        ok.setOnClickListener(v -> {
            dismiss();
            Objects.requireNonNull(getActivity()).finish();
        });

        // Once laid out, show the sheet fully expanded
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the state is set on the first layout only
                // and not on every later pass.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
                // design_bottom_sheet is the Material container that holds this content inside a
                // BottomSheetDialog, and its behavior controls the sheet's position.
                FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                // A zero peek height leaves the collapsed state with no visible height.
                behavior.setPeekHeight(0);
            }
        });
    }
}
