/*
 * Groups the callback interfaces that screens pass to dialog helpers such as CustomDialogs. Most
 * methods receive the Dialog they came from, so the implementer can dismiss or keep it. Four
 * interfaces report a choice without one: InstructionListener, StoragePathListener,
 * MultiScreenExitListener and LayoutTypeListener.
 */
package io.nn.neun;

import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The listeners that the screens hand to CustomDialogs.
 */
public interface CustomInterface {
    interface EpgUrlListener {
        void onSubmit(Dialog dialog, String url);

        void onCancel(Dialog dialog);
    }

    interface InstructionListener {
        void onOk();
    }

    interface VersionListener {
        void onRemindMe(Dialog dialog);

        void onUpdate(Dialog dialog);
    }

    interface PasscodeListener {
        void onSuccess(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    interface UpdateByListener {
        void onSelected(Dialog dialog, int method);

        void onCancel(Dialog dialog);
    }

    interface YesNoListener {
        void onYes(Dialog dialog);

        void onNo(Dialog dialog);
    }

    interface SortByListener {
        void onSortData(Dialog dialog, int sortType);
    }

    interface CodeListener {
        void onSubmit(Dialog dialog, String code);

        void onClose(Dialog dialog);
    }

    interface ProgressListener {
        /**
         * Hands over the bar and the percentage text, so the implementer drives the progress
         * itself while the dialog shows.
         */
        void onShow(Dialog dialog, ProgressBar progressBar, TextView textPercentage);

        void onCancel(Dialog dialog);
    }

    interface StoragePathListener {
        /**
         * Serves both the storage browser's result and the optional follow-up in
         * CommonMethods.showChangeDirectoryDialog, which saves the path before calling it.
         */
        void onPathSelected(String path);
    }

    interface AskPermissionListener {
        void onAllow(Dialog dialog);

        void onDeny(Dialog dialog);
    }

    interface DeclinePermissionListener {
        void onYes(Dialog dialog);

        void onNo(Dialog dialog);
    }

    interface AutoBootListener {
        void onDone(Dialog dialog);
    }

    interface DeleteListener {
        void onDelete(Dialog dialog);
    }

    interface NoInternetListener {
        void onOk(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    interface MultiScreenExitListener {
        void onExit();

        void onChangeLayout();
    }

    interface DeviceTypeListener {
        void onSelected(Dialog dialog);
    }

    interface WarningListener {
        void onYes(Dialog dialog);

        void onNo(Dialog dialog);
    }

    interface LayoutTypeListener {
        /**
         * Receives only an int layout type, with no dialog.
         */
        void onLayoutSelected(int layoutType);
    }
}
