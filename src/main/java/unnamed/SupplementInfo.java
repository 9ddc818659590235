/*
 * Holds supplementary profile details: an introduction, teaching direction, job title, extra
 * certificates, topics, a video, and lists of uploaded videos and images. toString prints them all
 * for logging.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SupplementInfo {

    // 介绍
    public String introduce_v3 ;
    // 教学方向
    public String teaching_direction ;
    // 职务
    public String job_title   ;
    // 更多资质证明
    public String moreCertificate   ;
    // 擅长话题
    public String good_topic;

    // 视频

    public String video;
    /**
     * Only videoList starts as an empty list; introduceImgList and verifyImgList stay null until
     * assigned.
     */
    public List<FileUploadInfo> videoList= new ArrayList<>();

    // 介绍中有图
    public ArrayList<ImageInfo> introduceImgList;
    // 验证中图
    public List<ImageInfo> verifyImgList;

    @Override
    public String toString() {
        // The label is SupplementInfoBO, and moreCertificate is printed after video, not in field
        // order.
        return "SupplementInfoBO{" +
                "introduce_v3='" + introduce_v3 + '\'' +
                ", teaching_direction='" + teaching_direction + '\'' +
                ", job_title='" + job_title + '\'' +
                ", good_topic='" + good_topic + '\'' +
                ", video='" + video + '\'' +
                ", moreCertificate='" + moreCertificate + '\'' +
                ", videoList=" + videoList +
                ", introduceImgList=" + introduceImgList +
                ", verifyImgList=" + verifyImgList +
                '}';
    }
}
