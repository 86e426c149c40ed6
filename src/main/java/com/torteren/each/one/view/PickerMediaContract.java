/*
 * createIntent copies the parameter's type, max and request code into extras for
 * PickerMediaActivity. parseResult reads the result list and the echoed request code back into a
 * Result, so one launcher can serve several requests, told apart by code.
 */
package com.torteren.each.one.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;

import com.torteren.each.one.activity.PickerMediaActivity;
import com.torteren.each.one.entity.MediaModel;
import com.torteren.each.one.entity.PickerMediaParameter;

import java.util.ArrayList;

/**
 * Opens PickerMediaActivity for one kind of media and hands back the ticked items with the
 * request code; isPicker is false when the user backed out.
 */
public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaContract.Result> {

    public static class Result {
        public final boolean isPicker;
        public final int requestCode;
        public final ArrayList<MediaModel> resultData;

        Result(boolean isPicker, int requestCode, ArrayList<MediaModel> resultData) {
            this.isPicker = isPicker;
            this.requestCode = requestCode;
            this.resultData = resultData;
        }
    }

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, PickerMediaParameter input) {
        return new Intent(context, PickerMediaActivity.class)
                .putExtra(PickerMediaActivity.EXTRA_TYPE, input.getType())
                .putExtra(PickerMediaActivity.EXTRA_MAX, input.getMax())
                .putExtra(PickerMediaActivity.EXTRA_REQUEST_CODE, input.getRequestCode());
    }

    @Override
    public Result parseResult(int resultCode, Intent intent) {
        // A cancel or a missing intent gives isPicker false, request code 0 and an empty list, so
        // only isPicker tells this case apart from a real request code of 0.
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return new Result(false, 0, new ArrayList<>());
        }
        ArrayList<MediaModel> data = intent.getParcelableArrayListExtra(PickerMediaActivity.EXTRA_RESULT);
        // The list is never null here, and the request code falls back to 0 when the picker does
        // not return one.
        return new Result(true, intent.getIntExtra(PickerMediaActivity.EXTRA_REQUEST_CODE, 0),
                data == null ? new ArrayList<>() : data);
    }
}
