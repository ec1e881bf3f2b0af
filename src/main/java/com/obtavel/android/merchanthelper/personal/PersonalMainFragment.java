/*
 * Personal page: it shows the shop's picture and name from UserPrefs and opens help, about and
 * logout from its rows. Tapping the avatar offers camera or gallery. Either result goes to the
 * system crop activity, whose small square bitmap is written to avatarPath, kept in avatarBitmap,
 * and then uploaded by ImageUploadTask off the main thread. After a successful upload the new
 * picture URL is saved and a broadcast asks other screens to refresh the portrait. The view is
 * built once in onCreate and reused by onCreateView, so every field exists before a click or
 * result arrives.
 */
package com.obtavel.android.merchanthelper.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtavel.android.merchanthelper.MApplication;
import com.obtavel.android.merchanthelper.R;
import com.obtavel.android.merchanthelper.common2.JsonUtil;
import com.obtavel.android.merchanthelper.common2.StorageUtil;
import com.obtavel.android.merchanthelper.good.api.GoodUrls;
import com.obtavel.android.merchanthelper.good.api.HttpUtil;
import com.obtavel.android.merchanthelper.personal.api.UserPrefs;
import com.obtavel.android.merchanthelper.personal.model.UserInfo;
import com.obtavel.android.merchanthelper.personal.view.CameraDialog;
import com.obtavel.android.merchanthelper.personal.view.RoundImageView;
import com.obtavel.android.merchanthelper.view.LoadingDialog;
import com.obtavel.android.merchanthelper.view.MyDialog;
import com.obtavel.android.merchanthelper.view.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalMainFragment extends Fragment implements View.OnClickListener {

    Context context;
    private RoundImageView merchantIcon;
    private TextView merchantNameView;
    private LinearLayout helpFeedbackLayout;
    private LinearLayout aboutUsLayout;
    private LinearLayout logoutLayout;
    private DisplayImageOptions imageOptions;
    private LoadingDialog uploadDialog;

    CameraDialog cameraDialog;

    private LayoutInflater layoutInflater;
    public View rootView;
    /**
     * Request codes tell the three results apart in onActivityResult: a camera or gallery result
     * leads to a crop, and a crop result leads to save and upload.
     */
    private final int REQUEST_CAMERA = 1;
    private final int REQUEST_GALLERY = 2;
    private final int REQUEST_CROP = 3;

    /**
     * Set once in initData; the camera writes its full photo here, saveAvatarBitmap overwrites it
     * with the cropped image, and the upload reads it back.
     */
    String avatarPath;
    private boolean avatarSaved;
    /**
     * Last cropped bitmap, shown in merchantIcon only after the server accepts the upload.
     */
    private Bitmap avatarBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = getActivity().getLayoutInflater();
        context = getActivity();
        // Inflated with no parent so the same view can be handed back from onCreateView.
        rootView = layoutInflater.inflate(R.layout.personal_main_view, null, false);
        initViews();
        initListeners();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the stored picture each time the fragment is shown again, so a URL saved while
        // it was hidden appears.
        if(!hidden) {
            if (!TextUtils.isEmpty(UserPrefs.getShopPic(context))) {
                ImageLoader.getInstance().displayImage(UserPrefs.getShopPic(context), merchantIcon, imageOptions);
            }
        }
    }

    private void initViews() {
        helpFeedbackLayout = (LinearLayout) rootView.findViewById(R.id.ll_help_feedback);
        aboutUsLayout = (LinearLayout) rootView.findViewById(R.id.ll_about_us);
        merchantIcon = (RoundImageView) rootView.findViewById(R.id.iv_merchant_icon);
        merchantNameView = (TextView) rootView.findViewById(R.id.tv_merchant_name);
        logoutLayout = (LinearLayout) rootView.findViewById(R.id.ll_logout);
    }

    private void initListeners() {
        helpFeedbackLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        merchantIcon.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
    }

    private void initData() {
        if (!TextUtils.isEmpty(UserPrefs.getShopPic(context))) {
            ImageLoader.getInstance().displayImage(UserPrefs.getShopPic(context), merchantIcon, imageOptions);
        }
        // A fixed file name, so each new photo or crop replaces the previous one.
        avatarPath = StorageUtil.getAppDir() + "userinfo" + File.separator
                + "avatar.jpg";
        buildImageOptions();
        if (!TextUtils.isEmpty(UserPrefs.getShopName(context))) {
            merchantNameView.setText(UserPrefs.getShopName(context));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Avatar tap: opens a chooser whose ok button starts the camera and whose cancel
            // button starts the gallery.
            case R.id.iv_merchant_icon:
                View dialogView = layoutInflater.inflate(R.layout.camera_dialog,null);
                dialogView.setBackgroundColor(getResources().getColor(R.color.main_bg_color));
                cameraDialog = new CameraDialog(getActivity(),dialogView, 2,false);
                cameraDialog.setDialogOnclickListener(new CameraDialog.DialogOnclickListener() {

                    @Override
                    public void onClick(int id) {
                        switch (id){
                            case R.id.personal_post_dialog_ok:
	                            // 调用手机摄像头
	                            Intent getImageByCamera = new Intent(
			                            MediaStore.ACTION_IMAGE_CAPTURE);
                                    File file = new File(avatarPath);
                                    Uri imageUri = Uri
                                            .fromFile(file);
	                            getImageByCamera.putExtra("orientation", 0);
	                            // With EXTRA_OUTPUT the camera writes the photo to avatarPath, so
	                            // the camera result is cropped from that file and its returned
	                            // intent is not read.
	                            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
	                            startActivityForResult(getImageByCamera, REQUEST_CAMERA);

                                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "my_touxiang_edit", "paizhao");

                                    break;
                            case R.id.personal_post_dialog_cancel:
                                StorageUtil.ensureDir(StorageUtil.getUserInfoDir());
                                // 调用本地相册
                                Intent getImage = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(getImage, REQUEST_GALLERY);

                                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "my_touxiang_edit", "xiangce");

                                break;
                        }
                        // Closes the chooser after either choice.
                        if(cameraDialog != null && cameraDialog.isShowing()){
                            cameraDialog.dismiss();
                        }
                    }
                });
                cameraDialog.show();

                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "my", "touxiang");
                break;

            case R.id.ll_help_feedback:
                Intent intent = new Intent(context, HelpActivity.class);
                intent.putExtra("title",getString(R.string.personal_help_feedback));
                // The help page URL ends with vs=and followed by the app's version digits.
                intent.putExtra("url", "http://m.shop.example/index.php?c=Shop_Help_UserFeedback&vs=and" + MApplication.versionDigits);
                startActivity(intent);

                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "my", "help");
                break;
            case R.id.ll_about_us:
                startActivity(new Intent(getActivity(),AboutActivity.class));

                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "my", "aboutapp");

                break;
            case R.id.ll_logout:
                final MyDialog dialog = new MyDialog(getActivity(),2);
                dialog.setContent(getString(R.string.personal_logout_content));
                dialog.setButtonText(getString(R.string.personal_confirm_logout), getString(R.string.cancel));
                dialog.setDialogOnclickListener(new MyDialog.DialogOnclickListener() {
                    @Override
                    public void onClick(int id) {
                        switch(id) {
                            case R.id.my_dialog_ok:
                                // Stored user info is cleared before LogIn starts, and finishing
                                // the host activity keeps Back from returning to the signed-in
                                // screens.
                                UserPrefs.clearUserInfo(context);
                                startActivity(new Intent(getActivity(), LogIn.class));
                                getActivity().finish();
                                dialog.dismiss();
                                break;
                            case R.id.my_dialog_cancel:
                                dialog.dismiss();
                                break;
                        }
                    }
                });
                dialog.show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the current avatar stays unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA: {
                    cropImage(Uri.fromFile(new File(avatarPath)));
                    break;
                }
                case REQUEST_GALLERY: {
                    // The gallery returns the chosen image's content URI in the result intent.
                    cropImage(data.getData());
                    break;
                }
                case REQUEST_CROP: {
                    // Saving must come first because the upload task reads the file at avatarPath
                    // instead of the bitmap in the intent.
                    saveAvatarBitmap(data);
                    uploadAvatar(data);
                    break;
                }
            }
        }
    }

    /**
     * Asks the system crop activity for a 1:1 region scaled to 100 by 100 pixels, with return-data
     * true so the bitmap comes back under the "data" extra instead of in a file.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    private void saveAvatarBitmap(Intent data) {
        avatarSaved = true;
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap bitmap;
            try {
                // The bitmap is written as a JPEG at quality 100 over avatarPath; if the write
                // fails the error is only logged and the upload still sends whatever file is
                // there.
                bitmap = (Bitmap) extras.getParcelable("data");
                avatarBitmap = bitmap;
                FileOutputStream fileOutputStream = new FileOutputStream(avatarPath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void buildImageOptions() {
        // Caches shown images in memory and on disk, and RGB_565 takes two bytes per pixel instead
        // of four for ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    private void uploadAvatar(Intent data) {
        // The dialog is shown on the main thread before the task starts and is closed in
        // handleUploadResult.
        uploadDialog = new LoadingDialog(getActivity());
        uploadDialog.setMessage(getString(R.string.personal_upload_ing));
        uploadDialog.show();
        new ImageUploadTask().execute(data);
    }

    // Uploads the saved avatar file and applies the server's reply
    class ImageUploadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return uploadImage(params);
        }

        @Override
         protected void onPostExecute(Object result) {
            handleUploadResult((String)result);
        }

        protected String uploadImage(Object... params) {
            // Stays empty if anything below throws, and handleUploadResult treats an empty result
            // as a network error.
            String result = "";
            try {
                HashMap<String, String> data = new HashMap<String, String>();
                Map<String, File> files = new HashMap<String, File>();

                File file = new File(avatarPath);
                // If the file is missing, the request is still sent with no file part.
                if (file.exists()) {
                    files.put(file.getName(), file);
                }

                // The merchant id and ZSFilesUpload=1 go in the query string; the form field map
                // stays empty.
                String urlStr = GoodUrls.uploadHeadImg("merchantId=" + UserPrefs.getMerchantId(context) + "&ZSFilesUpload=1", null);
                Log.d("url", "upload   url   " + urlStr);
                result = HttpUtil.upload(urlStr, data, files, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;

        }

        protected void handleUploadResult(String result) {
            super.onPostExecute(result);
            if (uploadDialog != null && uploadDialog.isShowing()) {
                uploadDialog.dismiss();
            }
            // The screen may have gone while the upload ran; then there is nothing left to tell.
            if (!isAdded()) {
                return;
            }
            // Covers both an exception in uploadImage and an empty reply from the server.
            if (result == null || result.equals("")) {
                ToastUtil.show(getActivity(), ToastUtil.Status.LOG_ERROR,
                        getString(R.string.net_error));
                if (cameraDialog != null && cameraDialog.isShowing()) {
                    cameraDialog.dismiss();
                }
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(result);
                Log.d("-----","----------   " + jsonObject.toString());
                if (jsonObject.has("flag")) {
                    String succ = jsonObject.getString("flag");
                    // A flag of "1" always gives the success toast, but the new picture is shown
                    // and saved only when info is present.
                    if (succ.equals("1")) {
                        if (jsonObject.has("info")) {
                            if(avatarBitmap != null) {
                                merchantIcon.setImageBitmap(avatarBitmap);
                            }
                            UserInfo userInfo = JsonUtil.parseObject(jsonObject.getString("info"), UserInfo.class);
                            // Storing the new URL lets onHiddenChanged and later page loads show
                            // it instead of the old picture.
                            UserPrefs.saveShopPic(context,userInfo.getImg());
                            Intent intent = new Intent();
                            // Broadcasts shop_main_update_portrait so any receiver registered for
                            // that action can reload the portrait.
                            intent.setAction("shop_main_update_portrait");
                            getActivity().sendBroadcast(intent);

                            com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "my_touxiang_upload", "success");
                        }

                        ToastUtil.show(getActivity(), ToastUtil.Status.REFRESH_SUCCESS,
                                getString(R.string.personal_upload_icon_success));

                    } else {
                        // If msg is missing, getString throws and the catch below shows the
                        // network error instead.
                        ToastUtil.show(getActivity(), ToastUtil.Status.LOG_ERROR,
                                jsonObject.getString("msg"));

                        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "my_touxiang_upload", "fail");
                    }
                } else {
                    // A reply without flag is treated as a failed save.
                    ToastUtil.show(getActivity(), ToastUtil.Status.LOG_ERROR,
                            getString(R.string.save_failure));

                    com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "my_touxiang_upload", "fail");
                }


            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not valid JSON gets the same message as no reply at all.
                ToastUtil.show(getActivity(), ToastUtil.Status.LOG_ERROR,
                        getString(R.string.net_error));
            }
        }
    }
}
