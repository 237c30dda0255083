package com.galveza.export.workworld;

/**
 * 工作圈模块二次开发路由表
 */
public interface WorkWorldRouterTable {

    /**
     * 工作圈模块路由group
     */
    String PATH_GROUP_WORK_WORLD = "/workworld";

    /**
     * 工作圈service
     * <p>
     * 获取方式：
     * IWorkCircleService workCircleService = (IWorkCircleService) ARouter.getInstance().build(PATH_SERVICE_WORK_CIRCLE).navigation();
     */
    String PATH_SERVICE_WORK_CIRCLE = PATH_GROUP_WORK_WORLD + "/WorkCircleService";

    /**
     * 工作圈首页面
     * 通过IWorkCircleService获取
     *
     * @see IWorkCircleService#navigateWorkCirclePage()
     */
    String PATH_PAGE_WORK_WORLD = PATH_GROUP_WORK_WORLD + "/WorkWorldActivity";

    /**
     * 工作圈发帖页面
     * 参数：
     * <p/>
     * "postContent" -> {@code String} 帖子内容
     * <p/>
     * "selectedFile" -> {@code Parcelable { @link ArrayList<YunPanFile> }} 创建帖子的所选择的云盘文件
     */
    String PATH_PAGE_CREATE_POST = PATH_GROUP_WORK_WORLD + "/CreatePostActivity";

    /**
     * 工作圈帖子详情页面
     * <p/>
     * 参数：
     * <p/>
     * "postitem" -> {@code Parcelable { @link PostItem }} 工作圈帖子对象
     * <p/>
     * "index" -> {@code int} 若从列表或滑动详情页，当前帖子在列表中的index。正常跳转不用传
     */
    String PATH_PAGE_WORK_WORLD_POST_DETAIL = PATH_GROUP_WORK_WORLD + "/WorkWorldPostDetailActivity";

    /**
     * 工作圈消息列表
     */
    String PATH_PAGE_MESSAGE_LIST = PATH_GROUP_WORK_WORLD + "/MessageListActivity";

    /**
     * 个人动态(他人动态也可)
     * <p/>
     * 参数：
     * <p/>
     * "userid" -> {@code String} 用户Id
     */
    String PATH_PAGE_PERSONAL_DYNAMIC_NEW = PATH_GROUP_WORK_WORLD + "/PersonalDynamicNewActivity";

    /**
     * 相册查看页面
     * <p/>
     * 参数：
     * <p/>
     * "photolist" -> {@code ArrayList<PhotoDetail>} 相册大图查看页面图片列表
     * <p/>
     * "position" -> {@code int} 默认显示大图查看图片的index索引
     * <p/>
     * "showButtons" -> {@code boolean} 是否显示替换和设为封面按钮(半透明覆盖图片上)
     * <p/>
     * "showNumber" -> {@code boolean} 是否显示图片数标签
     * <p/>
     * "replacePicEnable" -> {@code RxResult RxResult} 是否允许替换当前图片
     * <p/>
     * "shouldCropPic" -> {@code RxResult RxResult} 替换图片时是否需要裁剪图片
     * <p/>
     * "aspectX" -> {@code RxResult int} 裁剪图片时目标宽高比的宽占比
     * <p/>
     * "aspectY" -> {@code RxResult int} 裁剪图片时目标宽高比的高占比
     * <p/>
     * "isEditable" -> {@code RxResult boolean} 是否可以更换图片
     * <p/>
     * "isAlbum" -> {@code RxResult boolean} 相册
     * <p/>
     * "maxPhotoNumber" -> {@code RxResult int} 图片允许显示的最大数量
     * <p/>
     * "isDetail" -> {@code RxResult boolean} 图片是否允许替换
     * <p/>
     * "isMulAdd" -> {@code RxResult boolean} 替换图片时是否允许多选裁剪
     * <p/>
     * "isManagerAlbum" -> {@code RxResult boolean} 是否管理相册操作
     */
    String PATH_PAGE_GALLERY_PHOTO = PATH_GROUP_WORK_WORLD + "/GalleryPhotoActivity";

    /**
     * 工作圈分享帖子页面
     * <p/>
     * 参数：
     * <p/>
     * "shareObj" -> {@code Parcelable { @link ShareObj }} 分享对象
     */
    String PATH_PAGE_SHARE_POST = PATH_GROUP_WORK_WORLD + "/SharePostActivity";

    /**
     * 相册删除页面
     * <p/>
     * 参数：
     * <p/>
     * "photosIds" -> {@code ArrayList<String>} 删除图片ID列表
     */
    String PATH_PAGE_PHOTO_DELETE = PATH_GROUP_WORK_WORLD + "/PhotoDeleteActivity";
}
