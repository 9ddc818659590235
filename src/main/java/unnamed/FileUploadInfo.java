/*
 * Plain record of one file upload, stored through FileUploadInfoEntityDao as DaoSession registers
 * it. It holds a local path, type and name strings, a category code and the owning user's id.
 */
package unnamed;

public class FileUploadInfo {

  // 成为老师上传的文件类型
    public static int BECOME_TEACHER = 1;
  // 补充信息上传的文件类型
  public static int SUPPLEEMENT = 2;

  /**
   * Stays null until a key is assigned; as a Long it lets a row without a key be told apart from
   * id 0.
   */
  public Long _id = null;

    /**
     * Filled from CurrentUser.getLoginUid() whenever an object is made, including by the full
     * constructor, whose uid argument then overwrites it.
     */
    public long uid = CurrentUser.getLoginUid();

  /**
   * 文件总路径
   */
  public String filePath;

  public String types;

  public String fileNames;

  /**
   * 文件类型，1-成为老师，2-补充信息
   */
  public int type;

  public FileUploadInfo() {
  }

  /**
   * Sets every field, in the argument order _id, uid, filePath, types, fileNames, type.
   */
  public FileUploadInfo(Long _id, long uid, String filePath, String types,
          String fileNames, int type) {
      this._id = _id;
      this.uid = uid;
      this.filePath = filePath;
      this.types = types;
      this.fileNames = fileNames;
      this.type = type;
  }

  public String getFileNames() {
    return fileNames;
  }

  public String getFilePath() {
    return filePath;
  }

  public int getType() {
    return type;
  }

  public String getTypes() {
    return types;
  }

  public long getUid() {
      return this.uid;
  }

  public Long get_id() {
    return _id;
  }

  public void setFileNames(String fileNames) {
    this.fileNames = fileNames;
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setTypes(String types) {
    this.types = types;
  }

  public void setUid(long uid) {
      this.uid = uid;
  }

  public void set_id(Long _id) {
    this._id = _id;
  }

  @Override
  public String toString() {
    return "FileUploadInfoEntity{" +
      "_id=" + _id +
      ", uid=" + uid +
      ", filePath='" + filePath + '\'' +
      ", types='" + types + '\'' +
      ", fileNames='" + fileNames + '\'' +
      ", type=" + type +
      '}';
  }
}
