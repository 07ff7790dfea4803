package com.lorremex.crossboss.android.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.Button;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.helper.game.AvatarHelper;
import com.lorremex.crossboss.api.service.AccountService;
import com.lorremex.crossboss.entity.Avatar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

import timber.log.Timber;

/**
 * Choosing the player's own avatar: shows the current one, lets the user pick an image, and sends
 * it as base64 (the form AvatarHelper decodes) with CHOOSE_AVATAR. The screen closes when the
 * server confirms with AVATAR_SET.
 */
public class AvatarActivity extends BaseABActivity {

    private static final int PICK_AVATAR_REQUEST_CODE = 7100;
    /**
     * Width and height in pixels of the image that is sent.
     */
    private static final int AVATAR_SIZE = 200;

    AccountService accountService;
    DBContentProvider dbContentProvider;
    AvatarHelper avatarHelper;

    CircleImageView imgNewAvatar;
    CircleImageView imgCurrentAvatar;
    Button cancelButton;
    Button okButton;

    /**
     * The picked image, already cropped and scaled; null until the user picks one.
     */
    private Bitmap newAvatar;
    /**
     * What onOkClick sent; stored as the own avatar once the server confirms it.
     */
    private String sentAvatarBase64;

    protected void afterViews() {
        initActionBar();
        // OK stays disabled until an image is picked.
        okButton.setEnabled(false);
        loadAvatars();
    }

    protected void loadAvatars() {
        updateUi(avatarHelper.getAvatar(prefs.getPlayerId()), newAvatar);
    }

    protected void updateUi(Bitmap oldBitmap, Bitmap newBitmap) {
        // Posted to the main thread, so it can run after finish().
        if (isFinishing()) {
            return;
        }
        imgCurrentAvatar.setImageBitmap(oldBitmap);
        if (newBitmap != null) {
            imgNewAvatar.setImageBitmap(newBitmap);
        }
        okButton.setEnabled(newBitmap != null);
    }

    protected void newAvatarClick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, PICK_AVATAR_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_AVATAR_REQUEST_CODE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap picked = BitmapFactory.decodeStream(in);
            // null when the content is not a decodable image
            if (picked == null) {
                Timber.e("%s picked avatar is not an image: %s", "CB_APP", data.getData());
                return;
            }
            newAvatar = cropAndScale(picked);
            loadAvatars();
        } catch (IOException e) {
            Timber.e(e);
        }
    }

    /**
     * Takes the centred square of the image and scales it to AVATAR_SIZE, e.g. 400x300 gives the
     * middle 300x300 scaled to 200x200.
     */
    private Bitmap cropAndScale(Bitmap source) {
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                (source.getHeight() - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true);
    }

    protected void onOkClick() {
        if (newAvatar == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        newAvatar.compress(Bitmap.CompressFormat.JPEG, 90, out);
        sentAvatarBase64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        showLoadingDialog();
        accountService.chooseAvatar(sentAvatarBase64);
    }

    protected void onCancelClick() {
        finish();
    }

    /**
     * The server accepted the image: it is stored as the player's own avatar row, so the screens
     * that read the avatar table show it at once, and the screen closes.
     */
    void onAvatarSet(Intent intent) {
        Avatar avatar = new Avatar();
        avatar.setPlayerId(prefs.getPlayerId());
        avatar.setImageBase64(sentAvatarBase64);
        avatar.setLastUpdated(System.currentTimeMillis());
        try {
            dbContentProvider.getAvatarDao().save(avatar);
        } catch (SQLException e) {
            Timber.e(e);
        }
        dismissLoadingDialog();
        finish();
    }

    void errorReceiver(Intent intent) {
        dismissLoadingDialog();
        logError(intent);
        showToast(R.string.error);
    }
}
