/*
 * Portrait video edit screen that keeps one ConvertMaterial as the committed edit state and a
 * PreviewView that mirrors it for playback. Buttons open either overlay fragments tagged
 * "tag_fragment" or activities started for result, and onActivityResult writes their results into
 * material by request codes 1 to 6. Fragment callbacks split into live updates, which only touch
 * the preview, and completes, which commit to material and set edited. Cancels restore the preview
 * from material. Photo import and marker screenshots run behind a progress dialog, and failures
 * end in a message dialog or a printed stack trace.
 */
package cc.clip.make.edit.video.activity.portrait;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cc.clip.R;
import cc.clip.make.edit.fragment.SetTermFragment;
import cc.clip.make.edit.bgm.EditBgmFragment;
import cc.clip.make.edit.text.activity.EditNengaFormActivity_;
import cc.clip.make.edit.text.activity.EditTextPortraitActivity_;
import cc.clip.make.edit.video.duration.fragment.BaseDurationFragment;
import cc.clip.make.edit.video.duration.view.ScrollableSeekBar;
import cc.clip.make.edit.video.hint.BaseHintFragment;
import cc.clip.make.edit.video.view.BaseEditVideoButtonsView;
import cc.clip.make.fragment.CreateProductFragment;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Music;
import cc.clip.make.model.Photo;
import cc.clip.make.model.Span;
import cc.clip.make.model.Thumbnail;
import cc.clip.make.select.music.activity.SelectMusicPortraitActivity_;
import cc.clip.make.select.music.source.SelectMusicSrcFragment;
import cc.clip.make.select.music.source.SelectMusicSrcFragmentV1;
import cc.clip.make.select.photo.activity.SelectPhotoPortraitActivity_;
import cc.clip.make.select.photo.source.SelectPhotoSrcDefaultFragment;
import cc.clip.make.select.photo.source.SelectPhotoSrcFragment;
import cc.clip.make.select.template.model.NengaAddressStamp;
import cc.clip.make.select.template.model.NengaCommentStamp;
import cc.clip.make.select.template.model.TextStamp;
import cc.clip.make.view.MovableImageView;
import cc.clip.make.view.PreviewView;
import cc.clip.product.model.Nenga;
import cc.clip.product.model.ProductType;
import cc.clip.product.model.nenga.Address;
import cc.clip.make.edit.video.activity.VideoEditBaseActivity;
import cc.clip.util.MediaConverter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoEditPortraitActivity extends VideoEditBaseActivity
        implements CreateProductFragment.Callback, SetTermFragment.Callback, EditBgmFragment.CallbackProvider, BaseDurationFragment.CallbackProvider, SelectMusicSrcFragment.Callback, SelectPhotoSrcFragment.Callback {

    /**
     * Holds the most recent dialog from showProgress; each call replaces the reference, so
     * dismissProgress only closes the latest one.
     */
    private ProgressDialog progressDialog;
    /**
     * Kept so showStampFragment can hand the previous instance to the transaction before making a
     * new one; its tag is the class name, which onCreate uses to recover it after recreation.
     */
    private CreateProductFragment stampFragment;
    /**
     * Recovered by its class-name tag on recreation; stays null when no such fragment is attached.
     */
    BaseHintFragment editFragment;
    /**
     * True only when onCreate ran without saved state, that is a fresh start rather than a
     * recreation.
     */
    boolean firstLaunch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached fragments outlive activity recreation, so the references are looked up again by
        // tag instead of being rebuilt.
        final FragmentManager fm = getSupportFragmentManager();
        editFragment = (BaseHintFragment) fm.findFragmentByTag(BaseHintFragment.class.getName());
        stampFragment = (CreateProductFragment) fm.findFragmentByTag(CreateProductFragment.class.getName());

        if (savedInstanceState == null) {
            firstLaunch = true;
        }
    }

    /**
     * Throws IllegalStateException when the product type cannot navigate onward; onSuccess casts
     * productType to that interface without its own check.
     */
    protected final void checkNavigator() {
        if (!(productType instanceof ProductType.EditedVideoIntentNavigator)) {
            throw new IllegalStateException("mNewProduct must implemented ProductType.EditedVideoIntentNavigator.");
        }
    }

    /**
     * Writes one still frame at the marker to the product's preview screenshot file, then
     * refreshes the preview marker. IOException and InterruptedException are only printed, so
     * refreshMarker is skipped on failure, while finally always closes the progress dialog.
     */
    void extractPreviewScreenShot() {
        try {
            showProgress();
            MediaConverter c = new MediaConverter(this);
            File videoFile = material.getVideoFile();
            File previewScreenShotFile = productType.getPreviewScreenShotFile();
            int markerMillis = material.getMarkerMillis();
            c.task = new com.c.a.a.a_2(c.context);
            // Grab a single frame at the marker position
            List<String> command = new ArrayList<>();
            command.add("-y");
            command.add("-ss");
            // The seek offset is given in seconds: a marker of 2500 ms is passed as "2.5".
            command.add(String.valueOf(markerMillis / 1000.0F));
            command.add("-i");
            command.add(videoFile.getAbsolutePath());
            command.add("-q:v");
            command.add("1");
            command.add("-vframes");
            command.add("1");
            command.add(previewScreenShotFile.getAbsolutePath());
            c.task.a(command, null);
            // A missing output counts as failure unless the converter was cancelled, so a
            // cancelled run still reaches refreshMarker.
            if (!previewScreenShotFile.exists() && !c.cancelled) {
                throw new IOException("\u5199\u771f\u4f5c\u6210\u306b\u5931\u6557");
            }
            refreshMarker();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        } finally {
            dismissProgress();
        }
    }

    @Override
    protected final void lockPreview() {
        // Sends drag and scale gestures on the preview to movableImageCallback, which applies them
        // to the photo or the video depending on what the material holds.
        preview.setPhotoCallback(movableImageCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; cancelled results and unknown codes leave material
        // unchanged. Codes match the launches below: 1 gallery photo, 2 video marker, 3 new stamp,
        // 4 edited stamp, 5 music, 6 Nenga form.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // ギャラリーから追加した写真を処理
            importPhoto(data.getData());

        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // ビデオからマーカーが選択された
            final Parcelable material = data.getParcelableExtra("key_select_marker");
            // The local shadows the material field, hence this.material below; a result without
            // the extra is ignored.
            if (material != null) {
                Thumbnail thumbnail = (Thumbnail) material;
                this.material.setMarkerMillis(thumbnail.getMillis());
                // Choosing a marker discards any imported photo before the new frame is extracted.
                this.material.deletePhoto();
                extractPreviewScreenShot();
            }

        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // スタンプを追加した
            TextStamp stamp = (TextStamp) data.getSerializableExtra("key_stamp");
            material.addText(stamp);
            // Base-class flag recording that stamps changed; codes 4 and 6 set the same flag.
            super.stampsChanged = true;

        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // スタンプを更新した
            int position = data.getIntExtra("key_position", 0);
            TextStamp stamp = (TextStamp) data.getSerializableExtra("key_stamp");
            material.updateStamp(position, stamp);
            super.stampsChanged = true;

        } else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            // 音楽構成が返された
            com.c.a.a.a.a_2 meta = (com.c.a.a.a.a_2) data.getSerializableExtra("key_meta");
            Music music = (Music) data.getSerializableExtra("key_music");
            material.initMusic(music, meta);
            super.musicChanged = true;

        } else if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            // 年賀状用の処理
            Nenga nenga = (Nenga) productType;
            nenga.setAddress((Address) data.getSerializableExtra("address"));
            NengaAddressStamp addressStamp = (NengaAddressStamp) data.getSerializableExtra("address_stamp");
            NengaCommentStamp commentStamp = (NengaCommentStamp) data.getSerializableExtra("comment_stamp");
            material.updateNengaStamps(addressStamp, commentStamp);
            super.stampsChanged = true;

        }
    }

    @Override
    protected final BaseEditVideoButtonsView.OnButtonClickListener getEditViewCallback() {
        return editViewCallback;
    }

    @Override
    protected final PreviewView.PreviewCallback getPreviewListener() {
        return previewCallback;
    }

    @Override
    public final BaseDurationFragment.Callback getCallback() {
        return durationCallback;
    }

    @Override
    public final void onSourceSelected(final SelectMusicSrcFragment.Source source) {
        // The chosen track and its meta come back through onActivityResult code 5.
        toggleTooltip(false);
        getSupportFragmentManager().d();
        SelectMusicPortraitActivity_.intentBuilder(this).source(source).startForResult(5);
    }

    @Override
    public final EditBgmFragment.EditBgmCallback getEditBgmCallback() {
        return bgmCallback;
    }

    @Override
    public final void onSourceSelected(final SelectPhotoSrcFragment.SelectSource source) {
        toggleTooltip(false);
        getSupportFragmentManager().d();

        switch (source) {
            case VIDEO:
                // The picker works on a clone, so it cannot change this material; only the
                // selected Thumbnail returns, as code 2.
                SelectPhotoPortraitActivity_.intent(this).product(productType).material(material.clone()).startForResult(2);
                break;

            case PHOTO:
                // Gallery pick limited to images stored on the device; the Uri returns through
                // code 1 into importPhoto.
                final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                startActivityForResult(intent, 1);
                break;

            default:
                break;
        }
    }

    @Override
    public final void onResetRequested() {
        getSupportFragmentManager().d();
        // Removes the photo from both the committed material and the preview's copy, then redraws
        // the preview without it.
        material.deletePhoto();
        preview.removePhoto();
        preview.showPhoto();
    }

    @Override
    public final void onTermSet(final long startTerm, final long endTerm) {
        toggleTooltip(false);
        material.setTerm(startTerm, endTerm);
    }

    /**
     * Casts without a check; checkNavigator is the guard that throws if productType lacks
     * EditedVideoIntentNavigator.
     */
    @Override
    public final void onSuccess() {
        ((ProductType.EditedVideoIntentNavigator) productType).showActivity(this, material);
    }

    @Override
    public final void onError(final CreateProductFragment.Error error) {
        // Only UNKNOWN and BAD_MARKER produce a dialog; any other error is ignored.
        switch (error) {
            case UNKNOWN:
                showMessageDialog(R.string.failed_to_process, null);
                break;

            case BAD_MARKER:
                showMessageDialog(R.string.reselect_picture_msg, null);
                break;

            default:
                break;
        }
    }

    // video 編集
    BaseDurationFragment.Callback durationCallback = new BaseDurationFragment.Callback() {
        @Override
        public void onSpanChanged(Span span, ScrollableSeekBar.SeekBarState state) {
            // Live drag: only the preview follows the span, and material stays untouched until
            // onComplete.
            preview.setVideoSpan(span);
        }

        @Override
        public void onComplete(Span span, ScrollableSeekBar.SeekBarState state) {
            // Commit point: the span and seek-bar state go into material and the edit is marked.
            edited = true;
            material.setVideoSpan(span, state);
        }

        @Override
        public void onSeekStart() {
            preview.pauseVideo();
        }

        @Override
        public void onDismiss() {
            // Restores the committed span, undoing any preview-only change from onSpanChanged.
            preview.setVideoSpan(material.getVideoSpan());
        }
    };

    // bgm 編集
    EditBgmFragment.EditBgmCallback bgmCallback = new EditBgmFragment.EditBgmCallback() {

        @Override
        public void onBalanceChanged(Span span, float videoVolume, float musicVolume, ScrollableSeekBar.SeekBarState state) {
            // Preview-only update while dragging; complete() commits the same values to material.
            preview.setMusicSpan(span);
            preview.setVideoVolume(videoVolume);
            preview.setMusicVolume(musicVolume);
        }

        @Override
        public void complete(Span span, float videoVolume, float musicVolume, ScrollableSeekBar.SeekBarState state) {
            getSupportFragmentManager().d();
            edited = true;
            material.setMusicSpan(span, state);
            material.setVolume(videoVolume, musicVolume);
        }

        @Override
        public void reset() {
            getSupportFragmentManager().d();
            // Music is removed from both material and preview so the two stay in step.
            material.deleteMusic();
            preview.removeMusic();
        }

        @Override
        public void beginEdit() {
            preview.pauseVideo();
        }

        @Override
        public void cancel() {
            // Rebuilds the preview's music from material, discarding uncommitted balance changes;
            // with no music the preview's track is cleared.
            if (material.hasMusic()) {
                preview.setMusic(material.getMusic(), material.getCloneMusicSpan(), material.getMusicVolume());
            } else {
                preview.removeMusic();
            }
        }

        @Override
        public void chooseMusic() {
            getSupportFragmentManager().d();
            // Opens the music source chooser under "tag_fragment"; its choice arrives in
            // onSourceSelected(Source).
            getSupportFragmentManager().beginTransaction().a(android.R.id.content, SelectMusicSrcFragmentV1.builder().build(), "tag_fragment").a().b();
        }
    };

    BaseEditVideoButtonsView.OnButtonClickListener editViewCallback = new BaseEditVideoButtonsView.OnButtonClickListener() {

        @Override
        public void onDurationClicked() {
            // edited is set as soon as an editor opens, before any change is committed.
            edited = true;
            toggleTooltip(false);
            getSupportFragmentManager().beginTransaction().a(android.R.id.content, BaseDurationFragment.newInstance(material), "tag_fragment").a().b();
        }

        @Override
        public void onBgmClicked() {
            edited = true;
            // With music already set, its balance editor opens; otherwise the user first picks a
            // music source.
            if (material.hasMusic()) {
                showBgmFragment();
            } else {
                getSupportFragmentManager().beginTransaction().a(android.R.id.content, SelectMusicSrcFragmentV1.builder().build(), "tag_fragment").a().b();
            }
        }

        @Override
        public void onPhotoClicked() {
            edited = true;
            // The fragment is told whether a photo exists, and its source choice returns through
            // onSourceSelected(SelectSource).
            getSupportFragmentManager().beginTransaction().a(android.R.id.content, SelectPhotoSrcDefaultFragment.newInstance(material.hasPhoto()), "tag_fragment").a().b();
        }

        @Override
        public void onTextClicked() {
            edited = true;
            // Nenga products edit address and comment stamps through a form (code 6); other
            // products add a plain text stamp (code 3).
            if (productType instanceof Nenga) {
                // 年賀状の場合
                Nenga nenga = (Nenga) productType;
                EditNengaFormActivity_.intentBuilder(VideoEditPortraitActivity.this).addressStamp(material.getAddressStamp()).commentStamp(material.getCommentStamp()).address(nenga.getAddress()).templateId(material.getTemplateId())
                        .startForResult(6);
            } else {
                // 年賀状以外の場合
                EditTextPortraitActivity_.create(VideoEditPortraitActivity.this).productSize(material.getProductSize()).product(productType).startForResult(3);
            }
        }

        @Override
        public void onTermClicked() {
            edited = true;
            getSupportFragmentManager().beginTransaction().a(android.R.id.content, SetTermFragment.newInstance(material.getStartTerm(), material.getEndTerm()), "tag_fragment").a().b();
        }
    };

    private PreviewView.PreviewCallback previewCallback = new PreviewView.PreviewCallback() {

        @Override
        public void onPlay() {
            // Only a visible overlay under "tag_fragment" is synced with playback: the duration
            // bar seeks to its start and the BGM bar updates its position.
            Fragment f = getSupportFragmentManager().findFragmentByTag("tag_fragment");
            if (f == null || !f.isVisible()) return;

            if (f instanceof BaseDurationFragment) {
                ((BaseDurationFragment) f).seekToStart();
            }

            if (f instanceof EditBgmFragment) {
                ((EditBgmFragment) f).updateSeekPosition();
            }
        }

        @Override
        public void onPause() {
            // Stops the seek-bar animation of whichever editor is visible, so it halts along with
            // the video.
            Fragment f = getSupportFragmentManager().findFragmentByTag("tag_fragment");
            if (f == null || !f.isVisible()) return;

            if (f instanceof BaseDurationFragment) {
                ((BaseDurationFragment) f).seekBar.stopAnimation();
            }

            if (f instanceof EditBgmFragment) {
                ((EditBgmFragment) f).mScrollableSeekBar.stopAnimation();
            }
        }

        @Override
        public void onStampSelected(int position) {
            // Position is sent along and returned as key_position, so code 4 updates the same
            // slot.
            EditTextPortraitActivity_.create(VideoEditPortraitActivity.this)
                    .stamp((TextStamp) material.getStamp(position))
                    .product(productType).productSize(material.getProductSize())
                    .position(position)
                    .startForResult(4);
        }

        @Override
        public void onStampMoved(int position, RectF rect) {
            // Moves and deletes write straight to material, with no result round-trip.
            material.setStampPercentageRect(position, rect);
        }

        @Override
        public void onStampDeleted(int position) {
            material.removeStamp(position);
        }
    };

    MovableImageView.MovableImageCallback movableImageCallback = new MovableImageView.MovableImageCallback() {

        @Override
        public void onPointChanged(final PointF percentages) {
            // Gestures edit the photo when one is imported, otherwise the video framing. Only the
            // video path pushes the new config to the preview: a pinch to 1.5 on a video-only
            // material calls setVideoScale(1.5, 1.5) and then setVideoConf.
            if (material.hasPhoto()) {
                material.setPhotoPointByPercentage(percentages);
            } else {
                material.setVideoPointByPercentage(percentages);
                preview.setVideoConf(material.getVideoConf());
            }
        }

        @Override
        public void onScaleChanged(final float xScale, final float yScale) {
            if (material.hasPhoto()) {
                material.setPhotoScale(xScale, yScale);
            } else {
                material.setVideoScale(xScale, yScale);
                preview.setVideoConf(material.getVideoConf());
            }
        }
    };

    /**
     * Opens the BGM editor for the current material under "tag_fragment", where previewCallback
     * finds it.
     */
    public void showBgmFragment() {
        getSupportFragmentManager().beginTransaction().a(android.R.id.content, EditBgmFragment.newInstance(material), "tag_fragment").a().b();
    }

    /**
     * Builds a fresh CreateProductFragment from the current productType and material, handing the
     * old instance to the transaction first. Its class-name tag is what onCreate searches for
     * after recreation, and its outcome arrives in onSuccess or onError.
     */
    protected final void showStampFragment() {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (stampFragment != null) ft.b(stampFragment);
        stampFragment = CreateProductFragment.newInstance(productType, material);
        ft.add(stampFragment, CreateProductFragment.class.getName()).b();
    }

    /**
     * Update marker and screenshot.
     */
    void refreshMarker() {

        // Skipped when the preview has no material yet; otherwise the preview's own copy takes the
        // marker and redraws.
        if (preview.hasMaterial()) {
            preview.material.setMarkerMillis(material.getMarkerMillis());
            preview.showPhoto();
        }
    }

    /**
     * Reads the photo's info, probes it, and builds the update on a clone, swapping material only
     * after initPhoto succeeds. If the probe throws, material and preview keep their old state and
     * an error dialog appears.
     */
    void importPhoto(Uri uri) {
        showProgress();

        // 写真情報取得
        Photo photo = Photo.get(getContentResolver(), uri);

        // 写真から MetaInfo取得
        MediaConverter c = new MediaConverter(this);
        try {
            // The probe gets a File built from the Uri's string form.
            com.c.a.a.a.a_2 meta = c.probe(new File(photo.getUri().toString()));
            ConvertMaterial newMaterial = material.clone();
            newMaterial.initPhoto(photo, null, meta);
            material = newMaterial;

            applyPhotoToPreview(photo, meta);

        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            showMessageDialog(R.string.error_something, null);

        } finally {
            dismissProgress();
        }
    }

    /**
     * The preview keeps its own material, so the photo is set there separately from the field.
     */
    void applyPhotoToPreview(Photo photo, com.c.a.a.a.a_2 metaInfo) {
        preview.material.initPhoto(photo, null, metaInfo);
        preview.showPhoto();
    }

    void showProgress() {
        // Shown with an empty title; the reference is overwritten on each call.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.in_preparation));
    }

    void dismissProgress() {
        // Does nothing if showProgress never ran or the dialog is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    void showMessageDialog(int msgId, DialogInterface.OnClickListener listener) {
        // With a null listener the OK button just closes the dialog.
        new AlertDialog.Builder(this).setMessage(msgId).setPositiveButton(android.R.string.ok, listener).show();
    }
}
