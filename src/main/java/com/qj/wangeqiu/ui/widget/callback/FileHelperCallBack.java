/*
 * Callback for file transfers: upload key registration, image upload success with its URL, video
 * success, upload errors, progress and the download result path.
 */
package com.qj.wangeqiu.ui.widget.callback;

public interface FileHelperCallBack {
  // 添加key
  void onAddUploadImageKey(String key, String filePath);
  // 图片上传成功
  void onUploadImageSuccess(String key, String url, String filePath);
  void onUploadVideoSuccess();
  /**
   * 上传失败
   */
  void onUploadError(String filePath,boolean isRemove);
  // 上传进度
  void onUploadProgress();
  /**
   * 下载结果
   */
  void onDownloadResult(String path);
}
