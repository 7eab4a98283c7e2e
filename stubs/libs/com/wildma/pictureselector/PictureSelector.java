// Stand-in for PictureSelector (com.wildma.pictureselector): starts the system image picker and hands the picked file's path back to the fragment's onActivityResult as a PictureBean under PICTURE_RESULT (no cropping).
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PictureSelector {
    public static final String PICTURE_RESULT = "picture_result";

    private final Fragment fragment;
    private final int requestCode;

    private PictureSelector(Fragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    public static PictureSelector create(Fragment fragment, int requestCode) {
        return new PictureSelector(fragment, requestCode);
    }

    /**
     * All five arguments are ignored, so no picture is cropped. The system picker opens at once,
     * unlike the library, which first lets the user choose camera or album and crops to the given
     * size.
     */
    public void selectPicture(boolean cropEnabled, int cropWidth, int cropHeight, int ratioWidth, int ratioHeight) {
        PickFragment pick = new PickFragment();
        fragment.getChildFragmentManager().beginTransaction().add(pick, PICTURE_RESULT).commitNow();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        pick.startActivityForResult(intent, requestCode);
    }

    public static class PickFragment extends Fragment {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Fragment parent = getParentFragment();
            Intent result = null;
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                try {
                    result = new Intent().putExtra(PICTURE_RESULT, new PictureBean(copy(requireContext(), data.getData())));
                } catch (IOException e) {
                    resultCode = Activity.RESULT_CANCELED;
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            parent.onActivityResult(requestCode, resultCode, result);
        }

        private static String copy(Context context, Uri uri) throws IOException {
            File dir = FileUtils.cacheDir(context);
            dir.mkdirs();
            File file = new File(dir, System.currentTimeMillis() + ".jpg");
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        }
    }
}
