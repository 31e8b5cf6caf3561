package com.ixdevo.fresco;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.DrawableRes;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * <pre>
 *      说明:
 *          Fresco图片加载
 * </pre>
 */
public abstract class FrescoImageLoader {
  
  /**
   * 加载一个图片并设置占位图
   * @param view view
   * @param url url
   * @param res res
   */
  public static void loadWithPlaceholder(@NonNull SimpleDraweeView view,
      String url, @DrawableRes int res) {
    
    view.getHierarchy().setPlaceholderImage(res);
    view.setImageURI(url);
  }
  
  /**
   * 加载一个图片资源
   * @param view view
   * @param resource res
   */
  public static void loadResource(@NonNull Context context,
      @NonNull SimpleDraweeView view, @DrawableRes int resource) {
    
    view.setImageURI(resourceToUri(context, resource));
  }
  
  /**
   * 加载一个uri
   * @param view view
   * @param uri uri
   */
  public static void loadUri(@NonNull SimpleDraweeView view, String uri) {
    view.setImageURI(uri);
  }
  
  /**
   * 加载一个文件
   * @param view view
   * @param file file
   */
  public static void loadFile(@NonNull SimpleDraweeView view,
      @NonNull File file) {
    
    view.setImageURI(fileToUri(file));
  }
  
  /**
   * 加载一个图片, 缩放大小
   * @param view view
   * @param path path
   * @param size size
   */
  public static void loadResizedPath(@NonNull SimpleDraweeView view,
      @NonNull String path, int size) {
    
    loadResized(view, new File(path), size);
  }
  
  /**
   * 加载一个图片, 缩放大小
   * @param view view
   * @param file file
   * @param size size
   */
  public static void loadResized(@NonNull SimpleDraweeView view,
      @NonNull File file, int size) {
    
    // Decodes the file scaled toward a size-by-size box to save memory. For example, 200 requests
    // 200x200.
    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(file))
        .setResizeOptions(new ResizeOptions(size, size)).build();
    
    DraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(view.getController())).setControllerListener(
        new BaseControllerListener()).build();
    view.setController(controller);
  }
  
  /**
   * file转化成uri字符串
   * @param file file
   * @return uri
   */
  public static String fileToUri(@NonNull File file) {
    return String.format("file://%s", file.getAbsolutePath());
  }
  
  /**
   * 图片资源转化成uri字符串
   * @param context context
   * @param resource resource
   * @return uri
   */
  public static String resourceToUri(@NonNull Context context, @DrawableRes int resource) {
    return String.format(
        "res://%s/%s", context.getPackageName(), String.valueOf(resource));
  }
  
  /**
   * 获取缓存的文件路径
   *
   * @param url 当前图片Url
   * @return 缓存文件
   */
  public static File getCachedFile(String url) {
    // Returns null when nothing is cached under the key built from this url.
    File cacheFile = null;
    Uri uri = Uri.parse(url);

    SimpleCacheKey cacheKey = new SimpleCacheKey(uri.toString());
    FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(cacheKey);

    if (resource != null) {
      cacheFile = resource.getFile();
    }

    return cacheFile;
  }
  
  public abstract void bindView(Context context, Object data,
      View view);
  
  /**
   * The private constructor plus abstract bindView mean only classes nested here can extend it.
   */
  private FrescoImageLoader() {
  }

  /**
   * 初始化Fresco加载图片库
   * @param application 应用
   * @param config 配置
   */
  public static void initialize(Application application, ImagePipelineConfig config) {
    // Fresco must be initialized before any SimpleDraweeView is inflated or loaded.
    Fresco.initialize(application, config);
  }

  /**
   * 初始化Fresco加载, 使用默认配置
   * @param application 应用
   */
  public static void initialize(Application application) {
    Fresco.initialize(application);
  }
  
  /**
   * 关闭Fresco加载, 释放资源
   */
  public static void shutdown() {
    Fresco.shutDown();
  }
}
