/*
 * Drives the video editing screen on top of VideoEditBaseActivity: anonymous listeners turn edit
 * button taps, preview playback and stamp events, duration changes and BGM changes into updates of
 * the shared ConvertMaterial and matching calls on the PreviewView. Editing panels are put into
 * R.id.edit_fragment_space under the tag "tag_fragment", the same tag the preview listener uses to
 * find the panel currently shown. Gallery and editor results come back through onActivityResult,
 * which changes material and raises musicChanged or stampsChanged for the base class's onResume to
 * push into the preview. A picked photo is checked on a clone of the material before it is
 * committed, and finishWithMaterial hands the final material back to the caller.
 */
package cc.clip.make.edit.video.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Display;

import cc.clip.R;
import cc.clip.make.exception.InvalidMarkerException;
import cc.clip.make.edit.bgm.EditBgmAltFragment;
import cc.clip.make.edit.bgm.EditBgmFragment;
import cc.clip.make.edit.video.duration.fragment.BaseDurationFragment;
import cc.clip.make.edit.video.duration.fragment.DurationFragmentFactory;
import cc.clip.make.edit.video.duration.view.ScrollableSeekBar;
import cc.clip.make.edit.video.view.BaseEditVideoButtonsView;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Music;
import cc.clip.make.model.Photo;
import cc.clip.make.model.Span;
import cc.clip.make.model.Thumbnail;
import cc.clip.make.select.music.source.SelectMusicSrcFragment;
import cc.clip.make.select.music.source.SelectMusicSrcFragmentV2;
import cc.clip.make.select.photo.source.SelectPhotoSrcAltFragment;
import cc.clip.make.select.photo.source.SelectPhotoSrcFragment;
import cc.clip.make.select.template.model.TextStamp;
import cc.clip.make.view.PreviewView;
import cc.clip.util.MediaConverter;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * 動画編集アクティビティ
 */
public abstract class VideoEditActivity
        extends VideoEditBaseActivity
        implements EditBgmFragment.CallbackProvider,
        BaseDurationFragment.CallbackProvider,
        SelectMusicSrcFragment.Callback,
        SelectPhotoSrcFragment.Callback {

    /**
     * Set by showProgress and checked by hideProgress; each showProgress call replaces the
     * reference, so only the latest dialog can be dismissed through this field.
     */
    private ProgressDialog progressDialog;

    /**
     * 編集ボタンのリスナ
     */
    private BaseEditVideoButtonsView.OnButtonClickListener editViewCallback =
            new BaseEditVideoButtonsView.OnButtonClickListener() {
                /**
                 * 再生時間を選択する（確認する）
                 */
                @Override
                public final void onDurationClicked() {
                    // Any tap on an edit button marks the session as edited, which makes
                    // onBackPressed ask before discarding.
                    edited = true;
                    // Shows the duration panel built from the current material under
                    // "tag_fragment", so previewListener can find it during playback.
                    getSupportFragmentManager().a()
                            .b(R.id.edit_fragment_space,
                                            DurationFragmentFactory.create(material),
                                            "tag_fragment"
                                    )
                            .b();
                }

                /**
                 * 音楽を変更する
                 */
                @Override
                public final void onBgmClicked() {
                    // Hides the duration tooltip, which initViews shows only while the material's
                    // video still needs trimming.
                    toggleTooltip(false);
                    edited = true;
                    // With music already set, the span and volume editor opens; otherwise the
                    // music source picker opens first, and a pick returning through request code 5
                    // sets musicChanged so the base onResume later calls videoView.clickBgm.
                    if (material.hasMusic()) {
                        showBgmFragment();
                    } else {
                        getSupportFragmentManager()
                                .a()
                                .b(
                                        R.id.edit_fragment_space,
                                        SelectMusicSrcFragmentV2.builder().build(),
                                        "tag_fragment"
                                )
                                .b();
                    }
                }

                /**
                 * 写真の追加・変更
                 */
                @Override
                public final void onPhotoClicked() {
                    toggleTooltip(false);
                    edited = true;
                    // The photo source panel is told whether the material already has a photo.
                    getSupportFragmentManager().a()
                                               .b(
                                                   R.id.edit_fragment_space,
                                                   SelectPhotoSrcAltFragment.newInstance(material.hasPhoto()),
                                                   "tag_fragment"
                                               )
                                               .b();
                }

                /**
                 * テキストスタンプの編集を開く
                 */
                @Override
                public final void onTextClicked() {
                    toggleTooltip(false);
                    edited = true;
                    // Stamp editing is left to the subclass; onActivityResult applies added stamps
                    // on request code 3 and updated stamps on code 4.
                    openStampEditor();
                }

                @Override
                public final void onTermClicked() {
                    throw new UnsupportedOperationException("未実装");
                }
            };

    /**
     * プレビュー画面のリスナ
     * プレビューで再生・停止されたらフラグメントを制御する
     */
    private PreviewView.PreviewCallback previewListener = new PreviewView.PreviewCallback() {
        @Override
        public final void onPlay() {
            // Only a visible panel under "tag_fragment" reacts, so a hidden or absent panel leaves
            // playback alone.
            Fragment fragment = getSupportFragmentManager().a("tag_fragment");
            if (fragment != null && fragment.isVisible()) {
                // When playback starts, a duration panel seeks back to its start while a BGM panel
                // updates its seek position.
                if (fragment instanceof BaseDurationFragment) {
                    ((BaseDurationFragment) fragment).seekToStart();
                }
                if (fragment instanceof EditBgmFragment) {
                    ((EditBgmFragment) fragment).updateSeekPosition();
                }
            }
        }

        @Override
        public final void onPause() {
            Fragment fragment = getSupportFragmentManager().a("tag_fragment");
            if (fragment != null && fragment.isVisible()) {
                if (fragment instanceof BaseDurationFragment) {
                    // Both panel types expose a ScrollableSeekBar, and its animation is stopped
                    // whenever the preview pauses.
                    ScrollableSeekBar seekBar = ((BaseDurationFragment) fragment).seekBar;
                    seekBar.stopAnimation();
                }
                if (fragment instanceof EditBgmFragment) {
                    ScrollableSeekBar seekBar = ((EditBgmFragment) fragment).mScrollableSeekBar;
                    seekBar.stopAnimation();
                }
            }
        }

        @Override
        public final void onStampSelected(int pos) {
            // Selection is forwarded to the abstract onStampSelected, while moves and deletions go
            // straight into material by stamp index.
            VideoEditActivity.this.onStampSelected(pos);
        }

        @Override
        public final void onStampMoved(int pos, RectF percentageRect) {
            material.setStampPercentageRect(pos, percentageRect);
        }

        @Override
        public final void onStampDeleted(int pos) {
            material.removeStamp(pos);
        }
    };

    /**
     * 再生時間を変更した場合に発生するイベント
     * このリスナで ConvertMaterial に反映させる
     */
    private BaseDurationFragment.Callback durationListener = new BaseDurationFragment.Callback() {
        @Override
        public final void onSpanChanged(Span span, ScrollableSeekBar.SeekBarState anchorState) {
            // Material and preview both receive the new span so what is saved matches what is
            // previewed; the anchor state is stored only in material.
            edited = true;
            material.setVideoSpan(span, anchorState);
            preview.setVideoSpan(span);
        }

        @Override
        public final void onComplete(Span span, ScrollableSeekBar.SeekBarState anchorState) {

        }

        @Override
        public final void onDismiss() {

        }

        @Override
        public final void onSeekStart() {
            preview.pauseVideo();
        }
    };

    /**
     * BGM の編集に対するコールバックインスタンス
     */
    private EditBgmFragment.EditBgmCallback bgmListener = new EditBgmFragment.EditBgmCallback() {
        @Override
        public final void complete(Span span,
                                   float videoVolume,
                                   float musicVolume,
                                   ScrollableSeekBar.SeekBarState anchorState)
        {
            // do nothing...
        }

        @Override
        public final void onBalanceChanged(Span span,
                                           float videoVolume,
                                           float musicVolume,
                                           ScrollableSeekBar.SeekBarState anchorState)
        {
            // Every balance change is written to material and mirrored into the preview: the music
            // span plus both the video and music volumes.
            edited = true;
            material.setMusicSpan(span, anchorState);
            material.setVolume(videoVolume, musicVolume);

            preview.setMusicSpan(span);
            preview.setVideoVolume(videoVolume);
            preview.setMusicVolume(musicVolume);
        }

        @Override
        public final void cancel() {
        }

        @Override
        public final void reset() {
            // Reset swaps the BGM panel for the music source picker, then removes the music from
            // both material and preview.
            getSupportFragmentManager()
                    .a()
                    .b(
                            R.id.edit_fragment_space,
                            SelectMusicSrcFragmentV2.builder().build(),
                            "tag_fragment"
                    )
                    .b();
            material.deleteMusic();
            preview.removeMusic();
        }

        @Override
        public final void beginEdit() {
            preview.pauseVideo();
        }

        @Override
        public final void chooseMusic() {
            // Unlike reset, chooseMusic leaves the current music in material and preview; only the
            // shown panel changes.
            getSupportFragmentManager().d();
            getSupportFragmentManager()
                    .a()
                    .b(
                            R.id.edit_fragment_space,
                            SelectMusicSrcFragmentV2.builder().build(),
                            "tag_fragment"
                    )
                    .b();
        }
    };

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        // The base onResume runs first, so pending music and stamp changes reach the preview
        // before the BGM panel is reopened.
        super.onResume();

        // In single-selection mode a BGM button that is still selected gets its panel shown again
        // on resume.
        if (videoView.singleSelection && videoView.bgmImage.isSelected()) {
            editViewCallback.onBgmClicked();
        }
    }

    /**
     * プレビューを固定し、どの編集ボタンも選択されていなければ再生時間の編集を開く
     */
    @Override
    protected final void lockPreview() {
        // Runs after the first preview load: free positioning of the video ends and stamp texts
        // become visible.
        preview.setMovable(false);
        preview.showTexts = true;
        // The duration panel opens by default unless single-selection mode already has one of the
        // four edit buttons selected, for example BGM after a music pick.
        if (!(videoView.singleSelection
                && (videoView.durationImage.isSelected()
                || videoView.bgmImage.isSelected()
                || videoView.photoImage.isSelected()
                || videoView.textImage.isSelected()))) {
            videoView.clickDuration();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each request code is handled only on RESULT_OK, so a cancelled pick leaves material
        // untouched; code 1 is the gallery pick started by onSourceSelected.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            importPhoto(data.getData());
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // A selected marker thumbnail replaces the current photo: the photo is deleted before
            // the thumbnail is applied.
            Thumbnail thumbnail = data.getParcelableExtra("key_select_marker");
            if (thumbnail != null) {
                material.deletePhoto();
                applyThumbnail(thumbnail);
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // New and edited stamps only set stampsChanged here; the base onResume, which runs
            // after this callback, pushes them into the preview.
            TextStamp textStamp = (TextStamp) data.getSerializableExtra("key_stamp");
            material.addText(textStamp);
            stampsChanged = true;
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            // A missing position extra falls back to 0, the first stamp.
            int pos = data.getIntExtra("key_position", 0);
            TextStamp textStamp = (TextStamp) data.getSerializableExtra("key_stamp");
            material.updateStamp(pos, textStamp);
            stampsChanged = true;
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            // Music results only set musicChanged; the base onResume applies it once the preview
            // holds material, otherwise VideoLayoutListener handles it after the first load.
            com.c.a.a.a.a_2 meta = (com.c.a.a.a.a_2) data.getSerializableExtra("key_meta");
            Music music = (Music) data.getSerializableExtra("key_music");
            material.initMusic(music, meta);
            musicChanged = true;
        }
    }

    /**
     * 呼び出し元に ConvertMaterial を引き渡して終了する
     */
    protected final void finishWithMaterial() {
        // The caller reads the edited material from the "key_material" extra of the RESULT_OK
        // intent.
        Intent intent = new Intent();
        intent.putExtra("key_material", material);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * {@link #editViewCallback}を取得する
     * @return OnButtonClickListener
     */
    @Override
    protected final BaseEditVideoButtonsView.OnButtonClickListener getEditViewCallback() {
        return this.editViewCallback;
    }

    /**
     * {@link #previewListener}を取得する
     * @return PreviewCallback
     */
    @Override
    protected final PreviewView.PreviewCallback getPreviewListener() {
        return this.previewListener;
    }

    /**
     * 再生時間編集のコールバックを返す
     * @return Callback
     */
    @Override
    public final BaseDurationFragment.Callback getCallback() {
        // Returned to duration panels through BaseDurationFragment.CallbackProvider, so every
        // panel instance reports into this one listener.
        return this.durationListener;
    }

    /**
     * BGM編集のコールバックを返す
     * @return EditBgmCallback
     */
    @Override
    public final EditBgmFragment.EditBgmCallback getEditBgmCallback() {
        // Handed to BGM panels through EditBgmFragment.CallbackProvider.
        return this.bgmListener;
    }

    @Override
    public final void onSourceSelected(SelectPhotoSrcFragment.SelectSource source) {
        // VIDEO defers to the subclass picker; PHOTO starts a local-only image pick with request
        // code 1, whose result reaches importPhoto through onActivityResult.
        switch (source) {
            case VIDEO:
                openVideoPicker();
                break;
            case PHOTO:
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public final void onResetRequested() {
    }

    /**
     * Called by previewListener when a stamp is selected in the preview; the position indexes the
     * material's stamps.
     */
    protected abstract void onStampSelected(int position);

    protected abstract void openStampEditor();

    /**
     * Invoked when the photo source panel reports VIDEO.
     */
    protected abstract void openVideoPicker();

    public final void showBgmFragment() {
        // Opens the BGM span and volume editor for the current material under the shared tag, so
        // playback events reach it.
        getSupportFragmentManager()
                .a()
                .b(
                        R.id.edit_fragment_space,
                        EditBgmAltFragment.newAltInstance(material),
                        "tag_fragment"
                )
                .b();
    }

    /**
     * ギャラリーで選択された写真を ConvertMaterial に設定する
     * @param uri 写真のUri
     */
    protected void importPhoto(Uri uri) {
        // The progress dialog is shown before probing and hidden in finally, whether the import
        // succeeds or fails.
        showProgress();
        Photo photo = Photo.get(getContentResolver(), uri);
        MediaConverter mediaConverter = new MediaConverter(this);
        try {
            com.c.a.a.a.a_2 probe = mediaConverter.probe(new File(photo.getUri().toString()));

            // Work is done on a clone, so a failed probe or rejected marker leaves material
            // unchanged; material is replaced only after validateMarkerScore returns without
            // throwing.
            ConvertMaterial tempMaterial = material.clone();
            tempMaterial.initPhoto(photo, null, probe);

            // The display size in pixels is passed to the marker check.
            Display display = getWindowManager().getDefaultDisplay();
            Point displaySize = new Point();
            display.getSize(displaySize);
            Thumbnail thumbnail = productType.validateMarkerScore(this, mediaConverter, tempMaterial, displaySize);

            material = tempMaterial;
            applyThumbnail(thumbnail);
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            showErrorDialog(R.string.error_something, null);
        } catch (InvalidMarkerException e) {
            e.printStackTrace();
            showErrorDialog(R.string.reselect_picture_msg, null);
        } finally {
            hideProgress();
        }
    }

    /**
     * マーカーをアプリ内に保存されたテンプレートを上書きし
     * ConvertMaterial を更新する
     * @param thumbnail サムネイルの実体
     */
    protected void applyThumbnail(Thumbnail thumbnail) {
        try {
            // The thumbnail's source file overwrites the product's thumbnail file before anything
            // else changes; if copying fails, material is left as is and OK on the error dialog
            // removes the preview's photo.
            FileUtils.copyFile(thumbnail.getSrcFile(), productType.getThumbFile());
            // Without a photo, the marker time from the thumbnail is stored on the material.
            if (!material.hasPhoto()) {
                material.setMarkerMillis(thumbnail.getMillis());
                material.deletePhoto();
            }
            // The preview is reloaded with a clone rather than material itself, with the same
            // preview and touch listeners used on the first load.
            preview.load(material.clone(), productType, true, previewListener, touchListener);
        } catch (IOException e) {
            showErrorDialog(R.string.error_something, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    preview.removePhoto();
                }
            });
        }
    }

    /**
     * プログレスバーを表示する
     */
    protected void showProgress() {
        // Uses an empty title and the in-preparation message; the dialog is kept for hideProgress.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.in_preparation));
    }

    /**
     * プログレスバーを非表示にする
     */
    protected void hideProgress() {
        // Does nothing when no dialog was ever shown or it is already gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 簡易ダイアログを表示する
     * @param stringId Stringリソースに紐づけられたID
     * @param listener OKボタンを押したときに発火するリスナ
     */
    protected void showErrorDialog(int stringId, DialogInterface.OnClickListener listener) {
        // A null listener, as passed by importPhoto, leaves the OK button just closing the dialog.
        new AlertDialog.Builder(this)
                .setMessage(stringId)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }
}
