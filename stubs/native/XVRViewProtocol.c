/*
 * Stands in for the unserved camera SDK's native stream parser (library XVRViewProtocol), with the five
 * native methods of com.stream.FileDownloadParser, for this stand-in's own container format:
 *
 *   The stream is a sequence of frames, with no file header. Each frame is
 *     1 byte    type: 0 video, 1 audio
 *     4 bytes   time in milliseconds, big-endian
 *     4 bytes   payload length, big-endian, at most 16 MiB
 *     payload   video: one image file (PNG, JPEG, ...); audio: 16-bit little-endian mono PCM, 8000 Hz
 *
 * ParseInput may get any piece of the stream: a partial frame waits in the parser's buffer for the
 * rest. Each whole frame is handed to this.onFrameReceived(type, format 0, payload, time, length,
 * index of the frame within its type). A frame type other than 0/1 or a longer payload is corrupt
 * input: the buffer is dropped, this.onDecodeError(0xff) is called and ParseInput returns -1.
 * ParseCtrlMedia(h, 0) pauses and ParseCtrlMedia(h, 1) resumes: while paused ParseInput refuses the
 * input (returns 1, takes none of it), so the caller feeds those bytes again after resuming.
 * Handles are pointers. ParseClose frees the buffer and marks the parser closed (later calls return
 * -1); the small parser record itself is kept, since a download thread may still be on its way in.
 * Returns: 0 success, 1 refused while paused, -1 failure.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define HEADER 9
#define MAX_PAYLOAD (16u << 20)

typedef struct {
	pthread_mutex_t lock;
	unsigned char *buf;
	size_t len, cap;
	int paused, closed;
	int index[2];
} parser;

static parser *get(jlong h)
{
	return (parser *)(intptr_t)h;
}

static uint32_t be32(const unsigned char *p)
{
	return ((uint32_t)p[0] << 24) | ((uint32_t)p[1] << 16) | ((uint32_t)p[2] << 8) | p[3];
}

/* Hands on every whole frame in the buffer; called with the lock held. Returns 0, or -1 on corrupt input. */
static int emit(JNIEnv *env, jobject thiz, parser *p)
{
	jclass cls = (*env)->GetObjectClass(env, thiz);
	jmethodID onFrame = (*env)->GetMethodID(env, cls, "onFrameReceived", "(II[BIII)V");
	size_t pos = 0;
	int ret = 0;
	while (p->len - pos >= HEADER) {
		unsigned char *f = p->buf + pos;
		uint32_t size = be32(f + 5);
		if (f[0] > 1 || size > MAX_PAYLOAD) {
			ret = -1;
			break;
		}
		if (p->len - pos < HEADER + size)
			break;
		jbyteArray data = (*env)->NewByteArray(env, (jsize)size);
		if (data == NULL)
			return -1;
		(*env)->SetByteArrayRegion(env, data, 0, (jsize)size, (const jbyte *)(f + HEADER));
		(*env)->CallVoidMethod(env, thiz, onFrame, (jint)f[0], 0, data, (jint)be32(f + 1), (jint)size,
				p->index[f[0]]++);
		(*env)->DeleteLocalRef(env, data);
		pos += HEADER + size;
		if ((*env)->ExceptionCheck(env))
			return -1;
	}
	if (ret != 0) {
		p->len = 0;
		return ret;
	}
	memmove(p->buf, p->buf + pos, p->len - pos);
	p->len -= pos;
	return 0;
}

static void decode_error(JNIEnv *env, jobject thiz)
{
	jclass cls = (*env)->GetObjectClass(env, thiz);
	(*env)->CallVoidMethod(env, thiz, (*env)->GetMethodID(env, cls, "onDecodeError", "(I)V"), 0xff);
}

JNIEXPORT jlong JNICALL Java_com_stream_FileDownloadParser_ParseOpen(JNIEnv *env, jobject thiz, jstring path)
{
	parser *p = calloc(1, sizeof(parser));
	if (p == NULL)
		return 0;
	pthread_mutex_init(&p->lock, NULL);
	return (jlong)(intptr_t)p;
}

JNIEXPORT jint JNICALL Java_com_stream_FileDownloadParser_ParseStart(JNIEnv *env, jobject thiz, jlong h, jint type)
{
	parser *p = get(h);
	if (p == NULL)
		return -1;
	pthread_mutex_lock(&p->lock);
	int ret = p->closed ? -1 : 0;
	p->len = 0;
	p->paused = 0;
	p->index[0] = p->index[1] = 0;
	pthread_mutex_unlock(&p->lock);
	return ret;
}

JNIEXPORT jint JNICALL Java_com_stream_FileDownloadParser_ParseInput(JNIEnv *env, jobject thiz, jlong h,
		jbyteArray input, jint n)
{
	parser *p = get(h);
	if (p == NULL || n < 0 || n > (*env)->GetArrayLength(env, input))
		return -1;
	pthread_mutex_lock(&p->lock);
	if (p->closed || p->paused) {
		int refused = p->closed ? -1 : 1;
		pthread_mutex_unlock(&p->lock);
		return refused;
	}
	if (p->len + n > p->cap) {
		size_t cap = (p->len + n) * 2;
		unsigned char *buf = realloc(p->buf, cap);
		if (buf == NULL) {
			pthread_mutex_unlock(&p->lock);
			return -1;
		}
		p->buf = buf;
		p->cap = cap;
	}
	(*env)->GetByteArrayRegion(env, input, 0, n, (jbyte *)(p->buf + p->len));
	p->len += n;
	int ret = emit(env, thiz, p);
	pthread_mutex_unlock(&p->lock);
	if (ret != 0 && !(*env)->ExceptionCheck(env))
		decode_error(env, thiz);
	return ret;
}

JNIEXPORT jint JNICALL Java_com_stream_FileDownloadParser_ParseCtrlMedia(JNIEnv *env, jobject thiz, jlong h, jint state)
{
	parser *p = get(h);
	if (p == NULL)
		return -1;
	pthread_mutex_lock(&p->lock);
	int ret = p->closed ? -1 : 0;
	p->paused = state == 0;
	pthread_mutex_unlock(&p->lock);
	return ret;
}

JNIEXPORT jint JNICALL Java_com_stream_FileDownloadParser_ParseClose(JNIEnv *env, jobject thiz, jlong h)
{
	parser *p = get(h);
	if (p == NULL)
		return -1;
	pthread_mutex_lock(&p->lock);
	p->closed = 1;
	free(p->buf);
	p->buf = NULL;
	p->len = p->cap = 0;
	pthread_mutex_unlock(&p->lock);
	return 0;
}
