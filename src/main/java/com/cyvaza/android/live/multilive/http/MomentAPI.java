/*
 * Builds a moment-publish request and returns it as an rx Observable parsed into MomentBO. Each
 * file, its optional type and a freshly generated name are added as repeated form fields. A
 * content field is then derived from the first generated name and the title.
 */
package com.cyvaza.android.live.multilive.http;

import com.google.gson.JsonObject;
import com.cyvaza.android.core.http.HttpUtils;
import com.cyvaza.android.live.common.util.FileUploadUtils;
import com.cyvaza.android.live.common.util.UserInfoUtils;
import com.cyvaza.android.live.multilive.constant.MultiLiveConstant;
import com.cyvaza.android.live.multilive.model.MomentBO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

import rx.Observable;

@SuppressWarnings("unused")
public class MomentAPI {

    /**
     * 发布动态
     *
     * @param type  动态类型
     * @param title 文本内容
     * @param files 图片
     * @param types 每张图片对应的类型
     */
    public Observable<MomentBO> publishMoment(int type, String title,
                                              List<File> files, List<String> types) {
        RequestParams params = UserInfoUtils.getDefaultParams(MultiLiveConstant.url.PUBLISH_MOMENT);
        params.addBodyParameter("type", String.valueOf(type));
        params.addBodyParameter("title", title);
        List<String> successNamesList = new ArrayList<>();//生成的文件名
        //1.files
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                params.addBodyParameter("files", files.get(i));
                // A type is sent only when the types list has an entry at index i; with three
                // files and two types, the form holds three files, two types and three filenames.
                if (types != null && types.size() > i) {
                    params.addBodyParameter("types", types.get(i));
                }
                String name = FileUploadUtils.createImgName();
                successNamesList.add(name);
                params.addBodyParameter("filenames", name);
            }
        }
        //2.content
        String content;
        // With no files the content is the literal "0.0". Otherwise the loop has added at least
        // one name, so get(0) finds an element, and for the title "hi" content becomes compact
        // JSON such as {"image":"<first name>","msg":"hi"}.
        if (files == null || files.size() <= 0) {
            content = "0.0";
        } else {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("image", successNamesList.get(0));
            jsonObject.addProperty("msg", title);
            content = jsonObject.toString();
        }
        params.addBodyParameter("content", content);

        return HttpUtils.createObservable(params, MomentBO.class);
    }
}
