/*
 * Reads images, and optionally videos, from the device media store and groups them into albums by
 * bucket, with a leading group holding every item. Callers obtain the shared instance with
 * getHelper, which sets the GIF and video flags, then call init once with a context before
 * buildMedia, since the query uses the content resolver stored by init. Items are filtered in
 * pages on a fixed-size thread pool and merged back in their original order, newest first. Static
 * helpers match item lists by path, split lists by whether files exist, and test for a media type.
 */
package com.galveza.fileimage.util.album;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.altano.appresource.util.AppResourceUtils;
import com.galveza.export.fileimage.bean.MediaGroup;
import com.galveza.export.fileimage.bean.MediaItem;
import com.galveza.export.fileimage.bean.MediaType;
import com.galveza.fileimage.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AlbumHelper {

    /**
     * One shared instance for all callers; each getHelper call overwrites its GIF and video flags,
     * so the latest caller's settings apply to later queries.
     */
    private static AlbumHelper instance;

    public ContentResolver cr;
    public Context context;

    private Executor pool;

    private boolean supportGif = false;
    private boolean supportVideo = false;

    private AlbumHelper() {
        getExecutor();
    }

    private boolean isValidMedia(MediaItem item) {
        // GIFs are recognised by a path ending in "gif" or a MIME type containing it, and are
        // rejected unless GIF support is on.
        if (!supportGif && (item.getPath().endsWith("gif") || item.getMimeType().contains("gif"))) {
            return false;
        }

        boolean isVideo = item.getMimeType().contains("video");
        // Videos pass only with a positive duration; images always pass at this point.
        return !isVideo || item.getDuration() > 0;
    }

    private boolean isValidImage(MediaItem item) {
        if (!supportGif && (item.getPath().endsWith("gif") || item.getMimeType().contains("gif"))) {
            return false;
        }

        boolean isVideo = item.getMimeType().contains("video");
        return !isVideo;
    }

    // page: {页序号, 起始下标, 结束下标(不含)}
    private ObservableSource<Object[]> filterPage(final List list, final MediaFilter filter, Integer[] page) {
        // Each page is filtered on the pool and emitted as {page index, kept items}, so the caller
        // can restore page order after the results arrive out of sequence.
        return Observable.just(page)
                .subscribeOn(Schedulers.from(pool))
                .map(pageInfo -> {
                    List<MediaItem> publish = new ArrayList<>();
                    for (int i = pageInfo[1]; i < pageInfo[2]; i++) {
                        MediaItem item = (MediaItem) list.get(i);
                        // Items whose recorded size is below one byte are dropped before the
                        // filter is asked.
                        if (item.getSize() < 1) {
                            continue;
                        }
                        boolean isValidFile = filter == null || filter.isKeep(item);
                        if (isValidFile) {
                            publish.add(item);
                        }
                    }

                    return new Object[]{pageInfo[0], publish};
                });
    }

    /**
     * Returns {items whose path is an existing regular file, all other items}, scanning from
     * startIndex. An out-of-range start or non-positive maxSize gives two empty lists.
     */
    public static Object[] filterItemList(List<MediaItem> mediaItemList, int startIndex, int maxSize) {
        List<MediaItem> invalidList = new ArrayList<>();
        List<MediaItem> validList = new ArrayList<>();

        if (startIndex < 0 || startIndex >= mediaItemList.size() || maxSize <= 0) {
            return new Object[]{invalidList, validList};
        }

        int total = mediaItemList.size();
        int currentCount = 0;

        for (int i = startIndex; i < total; i++) {
            MediaItem data = mediaItemList.get(i);
            File file = new File(data.getPath());
            if (file.isFile()) {
                currentCount++;
                invalidList.add(data);
            } else {
                validList.add(data);
            }

            // Stops as soon as maxSize existing files are collected: with maxSize 2 and items
            // [file, missing, file, file] from 0, the result is [item0, item2] and [item1].
            if (currentCount == maxSize) {
                break;
            }
        }

        return new Object[]{invalidList, validList};
    }

    private void getExecutor() {
        pool = getThreadPool();
    }

    public static AlbumHelper getHelper(boolean supportGif, boolean supportVideo) {
        if (instance == null) {
            instance = new AlbumHelper();
        }

        instance.setSupportGif(supportGif);
        instance.setSupportVideo(supportVideo);

        return instance;
    }

    /**
     * 获取list2中存在于list1中的MediaItem  以list1中的对象为主
     *
     * @param list1
     * @param list2
     * @return
     */
    public static List<MediaItem> getMediaItemForStrList(List<MediaItem> list1, List<MediaItem> list2) {
        // Each item in list2 is matched against every item in list1 by path; matching list1
        // objects take list2's origin and edit state and are added, so the result follows list2's
        // order, the list1 objects themselves are changed, and duplicate paths in list1 add
        // several entries. A null or empty list1, or an empty list2, gives an empty list.
        String startMessage = "getMediaItemForStrList: " + list2.size();

        List<MediaItem> result = new ArrayList<>();
        if (list1 == null || list1.isEmpty() || list2.isEmpty()) {
            return result;
        }

        for (MediaItem model2 : list2) {
            for (MediaItem model1 : list1) {
                if (model2.getPath().equals(model1.getPath())) {
                    model1.setOrigin(model2.isOrigin());
                    model1.setEdit(model2.isEdit());
                    model1.setEditPath(model2.getEditPath());
                    result.add(model1);
                }
            }
        }

        String endMessage = "getMediaItemForStrList: " + result.size();

        return result;
    }

    /**
     * Page size grows with the item count; above 10000 it adds 100 per started 5000, so 23000
     * items give 400 + (13000 / 5000 + 1) * 100 = 700.
     */
    private static int getPage(int totalCount) {
        if (totalCount <= 200) {
            return 30;
        } else if (totalCount <= 500) {
            return 40;
        } else if (totalCount <= 1000) {
            return 80;
        } else if (totalCount <= 2000) {
            return 100;
        } else if (totalCount <= 4000) {
            return 150;
        } else if (totalCount <= 8000) {
            return 250;
        } else if (totalCount <= 10000) {
            return 400;
        } else {
            return 400 + ((totalCount - 10000) / 5000 + 1) * 100;
        }
    }

    private static ThreadPoolExecutor getThreadPool() {
        int cpuCount = Runtime.getRuntime().availableProcessors();

        // Core and maximum size both equal the CPU count, with a queue of 64 tasks; when the queue
        // is full the oldest waiting task is discarded to admit the new one.
        return new ThreadPoolExecutor(cpuCount, cpuCount, 5L, TimeUnit.SECONDS,
                new LinkedBlockingQueue(64),
                new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    public static boolean hasMediaType(List<MediaItem> dataList, MediaType type) {
        if (dataList == null || dataList.isEmpty()) {
            return false;
        }

        for (MediaItem item : dataList) {
            if (item.getMediaType() == type) {
                return true;
            }
        }

        return false;
    }

    private boolean isContentUriExists(Context context, Uri contentUri) {
        if (context == null) {
            return false;
        }

        boolean exists = false;
        ContentResolver resolver = context.getContentResolver();
        try (AssetFileDescriptor afd = resolver.openAssetFileDescriptor(contentUri, "r")) {
            // Counts as present only if the URI opens for reading and reports a positive length;
            // an unknown length of -1 or any exception gives false.
            exists = (afd != null ? afd.getLength() : -1) > 0;
        } catch (Exception e) {
        }
        return exists;
    }

    private List<MediaItem> multipleThread(List<MediaItem> list, final MediaFilter filter) {

        try {
            int total = list.size();

            final int max = getPage(total);
            // Rounds the page count up: 450 items with page size 40 give 12 pages, the last
            // covering indexes 440 to 450.
            int page = total % max == 0 ? (total / max) : (total / max + 1);

            List<Integer[]> pageList = new ArrayList<>(page);

            for (int i = 0; i < page; i++) {
                int end = Math.min(max * (i + 1), total);
                Integer[] list1 = {i, max * i, end};
                pageList.add(list1);
            }

            // flatMap runs pages concurrently, so results are sorted by page index before merging
            // to keep the input order; toFuture().get() blocks the calling thread until every page
            // is done.
            return (List<MediaItem>) Observable.fromIterable(pageList)
                    .flatMap(pageInfo -> filterPage(list, filter, pageInfo))
                    .toSortedList((o1, o2) -> {
                        Object[] p1 = o1;
                        Object[] p2 = o2;

                        int step1 = (Integer) p1[0];
                        int step2 = (Integer) p2[0];

                        return step1 - step2;
                    })
                    .map(pageResults -> {
                        List mergedList = new ArrayList<>(total);

                        int size = pageResults.size();

                        for (int i = 0; i < size; i++) {
                            Object[] listBean = pageResults.get(i);

                            List<MediaItem> view = (List<MediaItem>) listBean[1];
                            mergedList.addAll(view);
                        }

                        return mergedList;
                    })
                    .toFuture()
                    .get();

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during paging or merging yields an empty list rather than a partial one.
            return new ArrayList<>();
        }
    }

    private Object[] query() {
        List<MediaItem> totalMedias = null;
        List<String> groupIds = null;
        Map<String, MediaGroup> maps = null;

        int capacity = 8;
        List<String> selectPros = new ArrayList<>(capacity);
        selectPros.add(MediaStore.Files.FileColumns.DATA);
        selectPros.add(MediaStore.Files.FileColumns.DATE_MODIFIED);
        selectPros.add(MediaStore.Files.FileColumns.MIME_TYPE);
        selectPros.add(MediaStore.Files.FileColumns.SIZE);
        selectPros.add(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME);
        selectPros.add(MediaStore.Files.FileColumns.BUCKET_ID);

        if (supportVideo) {
            // The duration column is requested only with video support on, and read below only
            // under the same condition, so getColumnIndexOrThrow finds it.
            selectPros.add(MediaStore.Images.Media.DURATION); // 指定获取视频的时长
        }

        String[] selectPro = selectPros.toArray(new String[0]);

        Uri fileUri = MediaStore.Files.getContentUri("external");

        String[] selectArgs;
        String selection;

        if (supportVideo) {
            selectArgs = new String[]{
                    String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                    String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};

            selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " +
                    MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)";
        } else {
            selectArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
        }

        // Sorting by modification date descending makes the first item seen in each bucket its
        // newest, which becomes the bucket's initial cover.
        Cursor cursor = cr.query(fileUri,
                selectPro,
                selection,
                selectArgs,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");

        try {
            int count = cursor.getCount();
            totalMedias = new ArrayList<>(count);
            groupIds = new ArrayList<>(8);
            maps = new HashMap<>();

            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));

                long createTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED));

                String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
                // A missing MIME type becomes empty so the contains checks below cannot fail on
                // null.
                if (mimeType == null) {
                    mimeType = "";
                }

                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));

                String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME));

                String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID));


                MediaItem item = new MediaItem();
                item.setPath(path);
                item.setCreateTime(createTime);
                item.setMimeType(mimeType);
                item.setSize(size);
                item.setBucketName(bucketName);
                item.setBucketId(bucketId);

                // A null MIME type was read as an empty string above, so the row counts as an image.
                boolean isVideo = mimeType.contains("video");

                if (supportVideo && isVideo) {
                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DURATION));
                    item.setDuration(duration);
                }

                MediaType mType;
                if (isVideo) {
                    mType = MediaType.VIDEO;
                } else {
                    if (mimeType.contains("gif")) {
                        mType = MediaType.GIF;
                    } else {
                        mType = MediaType.IMAGE;
                    }
                }

                item.setMediaType(mType);

                totalMedias.add(item);

                // groupIds keeps buckets in the order first met, so albums are later listed by
                // their most recent item.
                if (!groupIds.contains(bucketId)) {
                    groupIds.add(bucketId);
                }

                List<MediaItem> list;
                MediaGroup data = maps.get(bucketId);
                if (data == null) {
                    list = new ArrayList<>(16);
                    data = new MediaGroup();
                    data.setBucketId(bucketId);
                    data.setBucketName(bucketName);
                    data.setMediaItemList(list);
                    data.setCover(path);
                    maps.put(bucketId, data);
                } else {
                    list = data.getMediaItemList();
                }
                list.add(item);

            }
        } catch (Exception e) {
            // A failure while reading, including a null cursor, is printed and returns whatever
            // was collected so far; buildMedia treats null or empty lists as no media.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Returns {all items, bucket ids in order, bucket id to group}, the shape buildMedia
        // unpacks by index.
        return new Object[]{totalMedias, groupIds, maps};
    }

    public final List<MediaGroup> buildMedia() {
        List<MediaGroup> categories = new ArrayList<>();
        Object[] objects = query();

        List<MediaItem> totalMedias = (List<MediaItem>) objects[0];
        List<String> groupIds = (List<String>) objects[1];
        Map<String, MediaGroup> maps = (Map<String, MediaGroup>) objects[2];

        if (groupIds == null || groupIds.isEmpty() || totalMedias == null || totalMedias.isEmpty()) {
            return categories;
        }

        // With video support off every video is rejected; with it on, videos without a positive
        // duration are rejected.
        MediaFilter filter = supportVideo ? (MediaItem item) -> this.isValidMedia(item) :
                (MediaItem item) -> this.isValidImage(item);

        // The "all" group and every per-bucket list are filtered the same way; buckets left empty
        // are not listed.
        totalMedias = multipleThread(totalMedias, filter);

        int size = totalMedias.size();

        MediaGroup allMedia = new MediaGroup();
        // The combined group uses id "0" and takes its cover from the newest kept item, or an
        // empty path when none remain.
        allMedia.setBucketId("0");
        allMedia.setBucketName(AppResourceUtils.getResourceString(R.string.qy_file_image_file_album_help_all_media));
        allMedia.setMediaItemList(totalMedias);
        allMedia.setCover(size > 0 ? totalMedias.get(0).getPath() : "");

        categories.add(allMedia);

        for (String bucketId : groupIds) {
            MediaGroup group = maps.get(bucketId);
            List<MediaItem> groupMedias = multipleThread(group.getMediaItemList(), filter);
            if (groupMedias.isEmpty()) {
                continue;
            }
            group.setMediaItemList(groupMedias);
            // The cover is reset from the filtered list, because the newest item of the bucket may
            // have been filtered out.
            group.setCover(groupMedias.get(0).getPath());
            categories.add(group);
        }
        return categories;
    }

    public Uri getImageUri(String pid) {
        // The id is appended as a path segment to the external images URI; getVideoUri does the
        // same with the videos URI.
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon()
                .appendPath(pid)
                .build();
    }

    public Uri getVideoUri(String pid) {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon()
                .appendPath(pid)
                .build();
    }

    public void init(Context context) {
        // Only the first context is kept; later calls with another context leave the stored
        // context and resolver unchanged.
        if (this.context == null) {
            this.context = context;
            this.cr = this.context.getContentResolver();
        }
    }

    public void setSupportGif(boolean supportGif) {
        this.supportGif = supportGif;
    }

    public void setSupportVideo(boolean supportVideo) {
        this.supportVideo = supportVideo;
    }

    /**
     * Returning true keeps an item during page filtering; buildMedia supplies the GIF and video
     * rules through this interface.
     */
    public interface MediaFilter {
        boolean isKeep(MediaItem media);
    }
}
