/*
 * Shows toasts and dialogs through static helpers. Short toasts share the lastToast field so that
 * a later call can cancel the toast on screen. The dialog helpers build and show in one step,
 * either wrapping the given listeners or passing them straight through. Every method creates UI
 * objects, so all of them belong on the main thread.
 */
package cn.pelnevik.www.covermedia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Holds the last toast made by showToast or showLong; only showToast with replacePrevious
     * reads it.
     */
    private static Toast lastToast;

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, false);
    }

    public static void showToast(Context context, int resId) {
        // resId must be a string resource, because getString throws for an unknown id.
        showToast(context, context.getString(resId), false);
    }

    public static void showToast(Context context, int resId, boolean replacePrevious) {
        showToast(context, context.getString(resId), replacePrevious);
    }

    /**
     * With replacePrevious the toast still on screen is cancelled first, so repeated messages do
     * not queue up.
     */
    public static void showToast(Context context, CharSequence text, boolean replacePrevious) {
        if (replacePrevious && lastToast != null) {
            // Cancels before the new toast is made; otherwise the new one would wait in line
            // behind the old one.
            lastToast.cancel();
        }
        lastToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        lastToast.show();
    }

    public static void showLong(Context context, int resId) {
        // Replaces lastToast without cancelling the previous toast, so a long toast can itself be
        // cut short by the next showToast that replaces.
        lastToast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
        lastToast.show();
    }

    /**
     * Inflates the layout into a shown, untitled dialog. Returns {view, dialog}.
     */
    public static Object[] createLayoutDialog(Context context, int layoutId, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        // Must run before setContentView, since window features have to be requested before
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a null parent, the root's own layout_ attributes are not applied.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.show();
        // Callers cast the results: index 0 is the View and index 1 is the Dialog.
        return new Object[]{view, dialog};
    }

    public static void showConfirmDialog(Context context, String title, String message, String positiveText,
                                         View.OnClickListener positive, String negativeText, View.OnClickListener negative) {
        // This form is always cancelable.
        showConfirmDialog(context, title, message, positiveText, positive, negativeText, negative, true);
    }

    /**
     * Empty button texts fall back to the system OK / Cancel labels.
     */
    public static void showConfirmDialog(Context context, String title, String message, String positiveText,
                                         final View.OnClickListener positive, String negativeText,
                                         final View.OnClickListener negative, boolean cancelable) {
        // An empty title becomes null, so the dialog shows no title row. Both buttons dismiss the
        // dialog after their listener runs.
        new AlertDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(title) ? null : title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(TextUtils.isEmpty(positiveText) ? context.getString(android.R.string.ok) : positiveText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (positive != null) {
                                    // The View.OnClickListener receives null as its view, so
                                    // listeners must not use that argument.
                                    positive.onClick(null);
                                }
                            }
                        })
                .setNegativeButton(TextUtils.isEmpty(negativeText) ? context.getString(android.R.string.cancel) : negativeText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (negative != null) {
                                    // A null negative listener leaves only the dismissal.
                                    negative.onClick(null);
                                }
                            }
                        })
                .show();
    }

    /**
     * Both buttons report to the listener; textIds may give the positive and negative labels.
     */
    public static void showConfirmDialog(Context context, String title, String message,
                                         DialogInterface.OnClickListener listener, int... textIds) {
        // Both buttons call the same listener, and its which argument tells them apart
        // (BUTTON_POSITIVE or BUTTON_NEGATIVE). textIds are string resources: the first sets the
        // positive label, the second the negative, and any missing one falls back to OK or Cancel.
        // The title is passed as given, without the empty check used above.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(textIds.length > 0 ? textIds[0] : android.R.string.ok, listener)
                .setNegativeButton(textIds.length > 1 ? textIds[1] : android.R.string.cancel, listener)
                .show();
    }

    public static void showChoiceDialog(Activity activity, String title, int itemsId, DialogInterface.OnClickListener listener) {
        // itemsId names an array resource, and the listener's which argument is the index of the
        // chosen item.
        new AlertDialog.Builder(activity).setTitle(title).setItems(itemsId, listener).show();
    }

    public static void showDatePicker(Activity activity, String title, DatePickerDialog.OnDateSetListener listener,
                                      int year, int month, int day) {
        // DatePickerDialog counts months from zero, so January is 0 and December is 11.
        DatePickerDialog dialog = new DatePickerDialog(activity, listener, year, month, day);
        dialog.setTitle(title);
        dialog.show();
    }
}
