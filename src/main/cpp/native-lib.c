/*
 * native-lib: hands the screens the URLs of the video server. VIDEO_SERVER is given by the build
 * (the Maven property video.server).
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_tamil_video_status_videostatus_skystatuszone_Fragment_LatestFragment_LatestVideoListPrmList(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "{\"MyPrm\":[\"" VIDEO_SERVER "/latest.json\"]}");
}

JNIEXPORT jstring JNICALL
Java_tamil_video_status_videostatus_skystatuszone_Fragment_PopularFragment_VideoListPrmList(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "{\"MyPrm\":[\"" VIDEO_SERVER "/popular/\",\".json\"]}");
}

JNIEXPORT jstring JNICALL
Java_tamil_video_status_videostatus_skystatuszone_Activity_CategoryWiseListActivity_CategoryVideoListPrmList(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "{\"MyPrm\":[\"" VIDEO_SERVER "/category/\",\".json\"]}");
}
