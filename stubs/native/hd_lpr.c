/*
 * Stand-in for the native plate engine HD_LPR (the recognition engine and its licence check are
 * not to be had here). There is no licence and none is made: initialisation always refuses, so
 * recognition always answers "not initialised".
 */
#include <jni.h>

/* InitResponseCode.init_verity_fail: the licence check fails. */
JNIEXPORT jint JNICALL
Java_com_zalnorio_platereg_JniClient_PlateInit(JNIEnv *env, jclass cls, jint thNum, jstring pparam)
{
    return -1;
}

/* RegResponseCode.error_not_init: the engine was never initialised. */
JNIEXPORT jint JNICALL
Java_com_zalnorio_platereg_JniClient_PlateReg(JNIEnv *env, jclass cls, jintArray data_rgb, jint w, jint h,
                                              jint uc_dir)
{
    return -2;
}

JNIEXPORT jint JNICALL
Java_com_zalnorio_platereg_JniClient_PlateRelease(JNIEnv *env, jclass cls)
{
    return 0;
}
