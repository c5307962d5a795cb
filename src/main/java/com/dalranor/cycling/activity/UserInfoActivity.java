/*
 * Shows and edits the cached user's profile: nickname, sex and a circular avatar, plus the VIP
 * expiry and user id, which are refreshed on each resume. Row clicks open dialogs that report back
 * through onClick or a nick listener, and they change only the on-screen text views. The
 * take-photo library crops a square picture into photoFile, and takeSuccess records it as
 * takenPhoto. Nothing is sent until back navigation, when saveUserInfo compares the screen and
 * takenPhoto with the cached user, posts any differences and writes them back to the cache on
 * success. The commit button clears the cached user and closes the screen.
 */
package com.dalranor.cycling.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.dalranor.cycling.R;
import com.dalranor.cycling.databinding.ActivityPhotoSettingsBinding;
import com.dalranor.cycling.eventdriven.ConfigLoader;
import com.dalranor.cycling.fragment.NickEditDialog;
import com.dalranor.cycling.fragment.PhotoDialog;
import com.dalranor.cycling.fragment.SexDialog;
import com.dalranor.cycling.module.reward.RewardAty;
import com.dalranor.cycling.pojo.UpdateUserResult;
import com.dalranor.cycling.pojo.User;
import com.dalranor.cycling.utils.Accessor;
import com.dalranor.cycling.utils.CyclingUtil;
import com.dalranor.cycling.utils.DataCache;
import com.dalranor.cycling.utils.FileUtils;
import com.dalranor.cycling.utils.PermissionManager;
import com.dalranor.cycling.utils.img.GlideCircleTransform;
import com.dalranor.net.OkWrap;
import com.dalranor.net.callback.GsonCallBack;
import com.dalranor.views.MyProgressDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

/**
 * Serves as the click listener for its own rows and for the photo and sex dialogs, as the
 * take-photo result listener, and as the permission hook that the wrapped TakePhoto asks before
 * running a pick.
 */
public class UserInfoActivity extends BaseAty implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {
  public TextView nickText;
  public ImageView avatarView;
  public View commitButton;
  public TextView sexText;
  public TextView vipText;
  public View vipLayout;

  public ActivityPhotoSettingsBinding binding;
  public MyProgressDialog progressDialog;
  /**
   * 头像目录
   */
  public File avatarDir;
  /**
   * 拍照或选图裁剪后保存的图片文件
   */
  public File photoFile;
  /**
   * The photo last taken successfully: the new avatar, kept when a later pick is cancelled or fails.
   */
  public File takenPhoto;
  public User user;
  public PermissionManager permissionManager;

  public final int optionOne = 1;
  public final int optionTwo = 2;
  public final int optionThree = 3;
  public final int optionFour = 4;

  public TakePhoto takePhoto;
  /**
   * Holds the take-photo call that is waiting on a permission answer, so
   * onRequestPermissionsResult can hand it back to the library.
   */
  public InvokeParam pendingInvokeParam;

  private void refreshUserInfo() {
    nickText.setText(user.getUsername());
    sexText.setText(user.getSexStr());
    String img = user.getAvatar();
    // An empty avatar URL leaves the layout's image as it is; otherwise Glide loads it as a circle
    // and shows the default icon while loading.
    if (!TextUtils.isEmpty(img)) {
      Glide.with(this)
        .load(img)
        .transform(new GlideCircleTransform(this))
        .placeholder(R.drawable.ic_user_default)
        .into(avatarView);
    }
  }

  private void initTakePhoto() {
    // Wrapping TakePhotoImpl in the invocation handler sends each pick call through invoke() for a
    // permission check first; this activity is both the context and the result listener.
    takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
    // Picked images are compressed with a max size of 50 * 1024 = 51200.
    takePhoto.onEnableCompress(new CompressConfig.Builder()
      .setMaxSize(50 * 1024)
      .create(), true);
    // Uses the device's gallery instead of the library's own.
    takePhoto.setTakePhotoOptions(new TakePhotoOptions.Builder()
      .setWithOwnGallery(false)
      .create());

  }

  private void initToolbar() {
    getSupportActionBar().setTitle("个人信息");
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  /**
   * Builds an update request holding the user id, the session key and only the fields that differ
   * from the cached user. Returns true when a request was sent; its success closes the screen, and
   * after an error the screen stays with the edits. Returns false when nothing changed, so the
   * caller handles back navigation itself.
   */
  private boolean saveUserInfo() {
    String nick = nickText.getText().toString();
    HashMap<String, Object> params = new HashMap<String, Object>();
    // Identity comes from a fresh DataCache read rather than the user field, and the id is sent as
    // a string.
    params.put("user.userId", DataCache.getUser(this).getUserId() + "");
    params.put("sessionKey", DataCache.getUser(this).getSessionKey());
    boolean isChanged = false;
    //昵称
    if (!TextUtils.isEmpty(nick) && !nick.equals(user.getUsername())) {
      isChanged = true;
      params.put("user.username", nick);
    }
    //性别
    int gender = getSexCode();
    // getSexCode gives -1 for 男, 1 for 女 and 0 for any other label, and 0 is skipped; e.g. with a
    // cached sex of 1 and 男 chosen, "-1" is sent.
    if (gender != 0 && gender != user.getSex()) {// 0为默认值
      isChanged = true;
      params.put("user.sex", gender + "");
    }
    //头像
    try {
      // Any photo taken successfully counts as a change, even one that matches the current avatar.
      // The File object itself goes into the params.
      if (takenPhoto != null) {
        isChanged = true;
        params.put("userAvatar", takenPhoto);
      }
    } catch (Exception e1) {
      e1.printStackTrace();
    }
    // The progress dialog appears before the post, and onFinish hides it whatever the outcome.
    if (isChanged) {
      showProgressDialog();
      OkWrap.create(Accessor.apiUrl + "CycAction!updateUser")
        .addParams(params)
        .enqueuePost(new GsonCallBack<UpdateUserResult>() {
          @Override
          public void onSuccess(Call call, Response response, UpdateUserResult result, boolean cached) {
            // The returned user supplies only a new avatar URL; name and sex come from the screen.
            updateLocalUser(result.result);
            UserInfoActivity.this.finish();
          }

          @Override
          public void onError(Call call, Exception e) {
            CyclingUtil.showShortToast(UserInfoActivity.this, "网络异常，保存失败");
          }

          @Override
          public void onFinish() {
            super.onFinish();
            dismissProgressDialog();
          }
        });
    }
    return isChanged;
  }

  private void showProgressDialog() {
    // Runs on the UI thread so network callbacks can call it; the dialog is created once and then
    // reused.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (progressDialog == null) {
          progressDialog = MyProgressDialog.show(UserInfoActivity.this);
          progressDialog.setMessage("保存中...");
        }
        progressDialog.show();
      }
    });
  }

  private void showNickDialog() {
    NickEditDialog dialog = new NickEditDialog();
    dialog.setStyle(R.style.DialogExit, R.style.DialogExit);
    dialog.show(getSupportFragmentManager(), "nick");
    // The dialog is filled with the text now shown, which may already be an unsaved edit.
    String nick = nickText.getText().toString();
    dialog.setNick(nick);
    dialog.setNickChangeListener(new NickEditDialog.onNickChangeListener() {
      @Override
      public void onNickChanged(String newname) {
        // Only the label changes; the server gets the new name when saveUserInfo runs on back.
        nickText.setText(newname);
      }
    });
  }

  private void showPhotoDialog() {
    PhotoDialog dialog = new PhotoDialog();
    dialog.setStyle(R.style.DialogExit, R.style.DialogExit);
    dialog.show(getSupportFragmentManager(), "photo");
    // The dialog's camera and album items come back to onClick as tv_take_photo and
    // tv_sel_from_album.
    dialog.setPhotoClickListener(this);

  }

  private void showSexDialog() {
    SexDialog dialog = new SexDialog();
    dialog.setStyle(R.style.DialogExit, R.style.DialogExit);
    dialog.show(getSupportFragmentManager(), "sex");
    dialog.setClickListener(this);
  }

  private void takePhotoFromCamera() {
    // Crops to a 1:1, 300x300 image with the system cropper instead of the library's own.
    CropOptions cropOptions = new CropOptions.Builder()
      .setWithOwnCrop(false)
      .setOutputX(300).setOutputY(300)
      .setAspectX(1).setAspectY(1)
      .create();
    // The camera path writes crop.jpg in FileUtils' cache dir and the album path writes it in the
    // external cache dir; takeSuccess loads whichever path was set last.
    photoFile = new File(FileUtils.getCacheDir().getAbsolutePath() + "/crop" + ".jpg");
    Uri imageUri = Uri.fromFile(photoFile);
    takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
  }

  private void pickPhotoFromAlbum() {
    CropOptions cropOptions = new CropOptions.Builder()
      .setWithOwnCrop(false)
      .setOutputX(300).setOutputY(300)
      .setAspectX(1).setAspectY(1)
      .create();
    photoFile = new File(this.getExternalCacheDir() + "/crop" + ".jpg");
    Uri imageUri = Uri.fromFile(photoFile);
    takePhoto.onPickFromGalleryWithCrop(imageUri, cropOptions);
  }

  private void createAvatarDir() {
    avatarDir = new File(FileUtils.cachePath + "/avater");
    // mkdir creates only this last level of the path.
    if (avatarDir.exists()) return;
    avatarDir.mkdir();
  }

  public static void launch(Context context) {
    Intent intent = new Intent();
    intent.setClass(context, UserInfoActivity.class);
    context.startActivity(intent);
  }

  private void dismissProgressDialog() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (progressDialog != null)
          progressDialog.dismiss();
      }
    });
  }

  private int getSexCode() {
    String sex = sexText.getText().toString();
    // Turns the displayed label back into the server's code.
    switch (sex) {
      case "男":
        return -1;
      case "女":
        return 1;
      default:
        return 0;
    }
  }

  @Override
  public void onBack() {
    // When a save request has started, back navigation does not close the screen here. The
    // request's success does.
    boolean isChanged = saveUserInfo();
    if (!isChanged)
      super.onBack();
  }


  @Override
  public org.devio.takephoto.permission.PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
    // The library checks whether the method it is about to run needs permissions; WAIT means a
    // request is pending, so the param is kept until the result arrives.
    org.devio.takephoto.permission.PermissionManager.TPermissionType type = org.devio.takephoto.permission.PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
    if (org.devio.takephoto.permission.PermissionManager.TPermissionType.WAIT.equals(type)) {
      pendingInvokeParam = invokeParam;
    }
    return type;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwarding lets the library finish capture or crop and then call takeSuccess, takeCancel or
    // takeFail.
    takePhoto.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_icon:
      case R.id.llIcon:
        showPhotoDialog();
        break;
      case R.id.tv_take_photo:
        takePhotoFromCamera();
        break;
      case R.id.tv_sel_from_album:
        pickPhotoFromAlbum();
        break;
      case R.id.llNick:
        showNickDialog();
        break;
      case R.id.llSex:
        showSexDialog();
        break;
      // The sex dialog's choices only set the label; getSexCode turns it into a code when saving.
      case R.id.tvMale:
        sexText.setText("男");
        break;
      case R.id.tvFemale:
        sexText.setText("女");
        break;
      case R.id.btnCommit:
        // Clears the cached user and closes without saving pending edits.
        DataCache.clearUser(this);
        commitButton.setVisibility(View.GONE);
        CyclingUtil.showShortToast(this, "注销成功");
        finish();
        break;
    }
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The binding is used only for tvId; the other views are found with findViewById.
    binding = DataBindingUtil.setContentView(this, R.layout.activity_photo_settings);
    permissionManager = new PermissionManager(this);
    initToolbar();
    // user must be loaded before initViews, because refreshUserInfo reads it.
    user = DataCache.getUser(this);
    initViews();
    initTakePhoto();

    vipText = findViewById(R.id.tvVip);
    vipLayout = findViewById(R.id.llVip);
    // The VIP button shows only when rewards are enabled in the loaded config.
    findViewById(R.id.btnVip).setVisibility(ConfigLoader.Companion.isRewardEnabled() ? View.VISIBLE : View.GONE);
    findViewById(R.id.btnVip).setOnClickListener(v -> {
      RewardAty.start(this);
    });
  }

  @Override
  public void onDestroy() {
    avatarDir.deleteOnExit();
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow calls finish directly, so saveUserInfo does not run on this path.
    if (item.getItemId() == android.R.id.home)
      finish();
    return super.onOptionsItemSelected(item);
  }

  @TargetApi(Build.VERSION_CODES.M)
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Both the app's permission manager and the take-photo library receive the result; the library
    // gets pendingInvokeParam along with it.
    permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    org.devio.takephoto.permission.PermissionManager.handlePermissionsResult(this, org.devio.takephoto.permission.PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), pendingInvokeParam, this);
  }


  @Override
  public void onResume() {
    super.onResume();
    // Re-read on every resume, so values cached while another screen was on top appear here.
    user = DataCache.getUser(this);
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    // Reads VIP已于…到期 when expired and VIP将于…到期 otherwise, with the expiry formatted as yyyy-MM-dd.
    vipText.setText(String.format("VIP%s于%s到期", user.isVipExpired() ? "已" : "将", sdf.format(user.getVipExpireTime())));
    // An expiry of 0 hides the VIP row.
    vipLayout.setVisibility(user.getVipExpireTime() == 0 ? View.GONE : View.VISIBLE);
    binding.tvId.setText(String.valueOf(user.getUserId()));
  }


  @Override
  public void takeSuccess(TResult result) {
    Glide.with(this)
      .load(photoFile)
      .signature(new StringSignature("" + System.currentTimeMillis()))
      .transform(new GlideCircleTransform(this))
      .placeholder(R.drawable.ic_user_default)
      .into(avatarView);
    // saveUserInfo uploads this file as userAvatar.
    takenPhoto = photoFile;
  }

  @Override
  public void takeCancel() {

  }

  @Override
  public void takeFail(TResult result, String msg) {

  }

  public void initViews() {
    avatarView = findViewById(R.id.iv_icon);
    avatarView.setOnClickListener(this);
    findViewById(R.id.llIcon).setOnClickListener(this);
    nickText = findViewById(R.id.tvNick);
    sexText = findViewById(R.id.tvSex);
    findViewById(R.id.llSex).setOnClickListener(this);
    findViewById(R.id.llNick).setOnClickListener(this);
    commitButton = findViewById(R.id.btnCommit);
    commitButton.setOnClickListener(this);
    // Runs before refreshUserInfo; onDestroy relies on avatarDir being set here.
    createAvatarDir();
    refreshUserInfo();
  }

  private void updateLocalUser(User updateUser) {
    // An empty avatar in the response keeps the cached one.
    if (!TextUtils.isEmpty(updateUser.getAvatar())) {
      user.setAvatar(updateUser.getAvatar());
    }
    user.setUsername(nickText.getText().toString());
    user.setSex(getSexCode());
    // Saving to the cache lets later DataCache.getUser calls see the new values.
    DataCache.setUser(this, user);
  }
}
