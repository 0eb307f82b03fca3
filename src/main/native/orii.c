/*
 * liborii: the natives of jrockit.ext.epoll.EPoll, jrockit.ext.io.OSInfo and
 * jrockit.io.FileNativeIO.
 */
#include <jni.h>
#include <errno.h>
#include <stddef.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <sys/epoll.h>
#include <sys/ioctl.h>

static void throwIOException(JNIEnv *env, int err) {
    jclass cls = (*env)->FindClass(env, "java/io/IOException");
    if (cls != NULL) {
        (*env)->ThrowNew(env, cls, strerror(err));
    }
}

JNIEXPORT jint JNICALL Java_jrockit_ext_epoll_EPoll_epollCreate(JNIEnv *env, jclass cls) {
    int epfd = epoll_create1(0);
    if (epfd < 0) {
        throwIOException(env, errno);
    }
    return epfd;
}

JNIEXPORT void JNICALL Java_jrockit_ext_epoll_EPoll_epollDestroy(JNIEnv *env, jclass cls, jint epfd) {
    close(epfd);
}

JNIEXPORT jint JNICALL Java_jrockit_ext_epoll_EPoll_epollWait0(JNIEnv *env, jclass cls, jint epfd,
        jobject bb, jint maxEvents, jint timeout) {
    struct epoll_event *events = (*env)->GetDirectBufferAddress(env, bb);
    int n = epoll_wait(epfd, events, maxEvents, timeout);
    if (n < 0) {
        throwIOException(env, errno);
    }
    return n;
}

JNIEXPORT jint JNICALL Java_jrockit_ext_epoll_EPoll_epollCtl0(JNIEnv *env, jclass cls, jint epfd,
        jint ctl, jint fd, jint id, jint events) {
    struct epoll_event ev;
    memset(&ev, 0, sizeof ev);
    ev.events = (uint32_t) events;
    ev.data.u32 = (uint32_t) id;
    int res = epoll_ctl(epfd, ctl, fd, &ev);
    if (res < 0) {
        throwIOException(env, errno);
    }
    return res;
}

JNIEXPORT void JNICALL Java_jrockit_ext_epoll_EPoll_getOffsets(JNIEnv *env, jclass cls, jintArray offsets) {
    jint values[3] = { sizeof(struct epoll_event), offsetof(struct epoll_event, events),
            offsetof(struct epoll_event, data) };
    (*env)->SetIntArrayRegion(env, offsets, 0, 3, values);
}

JNIEXPORT jint JNICALL Java_jrockit_ext_io_OSInfo_getBytesAvailable0(JNIEnv *env, jobject self, jlong fd) {
    int available;
    if (ioctl((int) fd, FIONREAD, &available) < 0) {
        return -1;
    }
    return available;
}

static int getFd(JNIEnv *env, jobject fdObj) {
    jclass cls = (*env)->GetObjectClass(env, fdObj);
    return (*env)->GetIntField(env, fdObj, (*env)->GetFieldID(env, cls, "fd", "I"));
}

JNIEXPORT jint JNICALL Java_jrockit_io_FileNativeIO_readBytesPinned(JNIEnv *env, jclass cls,
        jobject fdObj, jbyteArray b, jint offset, jint length) {
    jbyte *buf = malloc(length);
    if (buf == NULL) {
        throwIOException(env, ENOMEM);
        return -1;
    }
    ssize_t n = read(getFd(env, fdObj), buf, length);
    if (n < 0) {
        throwIOException(env, errno);
    } else if (n == 0) {
        n = -1;
    } else {
        (*env)->SetByteArrayRegion(env, b, offset, (jsize) n, buf);
    }
    free(buf);
    return (jint) n;
}

JNIEXPORT void JNICALL Java_jrockit_io_FileNativeIO_writeBytesPinned(JNIEnv *env, jclass cls,
        jobject fdObj, jbyteArray b, jint offset, jint length, jboolean flush) {
    int fd = getFd(env, fdObj);
    jbyte *buf = malloc(length);
    if (buf == NULL) {
        throwIOException(env, ENOMEM);
        return;
    }
    (*env)->GetByteArrayRegion(env, b, offset, length, buf);
    for (jint done = 0; done < length;) {
        ssize_t n = write(fd, buf + done, length - done);
        if (n < 0) {
            throwIOException(env, errno);
            free(buf);
            return;
        }
        done += (jint) n;
    }
    free(buf);
    /* Pipes, sockets and terminals can't be synced: EINVAL or EROFS. */
    if (flush && fsync(fd) < 0 && errno != EINVAL && errno != EROFS) {
        throwIOException(env, errno);
    }
}
