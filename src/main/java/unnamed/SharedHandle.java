/*
 * Holds a sound behind a lock and builds it lazily: the holder keeps either a loader or a finished
 * SoundSource. The first access converts the loader with toSoundObject, caches the result and
 * drops the loader, so conversion happens once. The try-style getters use tryLock and return null
 * when the lock is busy; getBlocking and getStatic wait for the lock; the getDirect variants take
 * no lock and rely on the caller for exclusion. The class also has static helpers for clearing
 * cached assets, sizing an encoding type and comparing MathUtil values.
 */
package unnamed;

public class SharedHandle extends LinkedNode {

    static final int LIMIT_A = 1536;
    static final int LIMIT_B = 4;
    /**
     * Null when the handle was built empty or from a null loader; otherwise every getter shares
     * it, and its lock guards its two fields.
     */
    UnicodeCharChecker holder;
    static final int LIMIT_C = 6;

    /**
     * Starts with the sound already present, so getters never need to convert it.
     */
    public SharedHandle(SoundSource soundSource) {
        this.holder = new UnicodeCharChecker(null, soundSource);
    }

    /**
     * Returns null both when there is no holder and when another thread holds the lock, so null
     * does not mean the sound is missing; the finally block releases the lock even if conversion
     * throws.
     */
    public static SoundSource tryGet(SharedHandle handle) {
        if (handle.holder != null && handle.holder.lock.tryLock()) {
            SoundSource result;
            try {
                result = handle.getOrCreate((byte) -6);
            } finally {
                handle.holder.lock.unlock();
            }

            return result;
        } else {
            return null;
        }
    }

    public boolean isNull() {
        return holder == null;
    }

    public static SoundSource tryGetAlt(SharedHandle handle) {
        if (handle.holder != null && handle.holder.lock.tryLock()) {
            SoundSource result;
            try {
                result = handle.getOrCreate((byte) -41);
            } finally {
                handle.holder.lock.unlock();
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * True exactly when the handle has no holder.
     */
    public boolean isEmpty(int token) {
        try {
            boolean empty;
            if (this.holder == null) {
                if (token <= 1153043662) {
                    throw new IllegalStateException();
                }

                empty = true;
            } else {
                empty = false;
            }

            return empty;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "er.ac(" + ')');
        }
    }

    /**
     * Runs only while ScreenState.assetsLoaded is set. It nulls the cached image, sprite, icon,
     * font and config fields, clears the image and text caches, applies the initial state, stops
     * music and enables the id 4 entry. It then clears the flag, so a second call does nothing.
     */
    static void clearAll(int token) {
        try {
            if (!ScreenState.assetsLoaded) {
                if (token != -1228684020) {
                    ;
                }

            } else {
                ImageCache.cachedImage = null;
                LoginFields.backgroundImage = null;
                ExceptionWrapper.cacheArray = null;
                ClientHolder.cachedData = null;
                client.clearImageCache(-1);
                NetworkOps.cachedBuffer = null;
                client.clearTextCache(-1);
                ActivityState.handler = null;
                SpriteSet.mainSprite = null;
                SpriteSet.altSprite = null;
                IconSet.icons = null;
                RandomFactory.instance = null;
                ModelDecoder.cachedModel = null;
                FontCache.cachedFont = null;
                Clock.registry = null;
                TcOrderComparator.sharedConfig = null;
                StateChange.apply(StateDefaults.initial, -1712098745);
                MessageSender.stopMusic(0, 100, 912346757);
                HashUtil.forId((byte) 4).setEnabled(true, -361803321);
                ScreenState.assetsLoaded = false;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "er.af(" + ')');
        }
    }

    /**
     * Returns 20 for type id 2 and 12 for any other type or for null.
     */
    static final int sizeOf(EncodingType encodingType, byte flag) {
        try {
            if (null == encodingType) {
                if (flag != 3) {
                    throw new IllegalStateException();
                } else {
                    return 12;
                }
            } else {
                switch (encodingType.typeId * 1873847283) {
                    case 2:
                        return 20;
                    default:
                        return 12;
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "er.ac(" + ')');
        }
    }

    public SharedHandle() {
        this.holder = null;
    }

    /**
     * Converts and caches once; it must run with holder.lock held, as the locked getters ensure,
     * so that two threads cannot both convert. The source is nulled afterwards, and later calls
     * rely on cached alone. Every caller shown passes a negative flag, which keeps the flag check
     * from throwing.
     */
    SoundSource getOrCreate(byte flag) {
        try {
            if (this.holder.cached == null) {
                if (flag >= 1) {
                    throw new IllegalStateException();
                }

                this.holder.cached = this.holder.source.toSoundObject();
                this.holder.source = null;
            }

            return this.holder.cached;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "er.af(" + ')');
        }
    }

    /**
     * Non-blocking: returns null at once if another thread holds the lock.
     */
    public SoundSource getLocked(int token) {
        try {
            if (this.holder != null) {
                if (token != 708222059) {
                    throw new IllegalStateException();
                }

                SoundSource result;
                if (this.holder.lock.tryLock()) {
                    try {
                        result = this.getOrCreate((byte) -125);
                    } finally {
                        this.holder.lock.unlock();
                    }

                    return result;
                }
            }

            return null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "er.ax(" + ')');
        }
    }

    public SoundSource tryGetValue() {
        if (this.holder != null && this.holder.lock.tryLock()) {
            SoundSource result;
            try {
                result = this.getOrCreate((byte) -105);
            } finally {
                this.holder.lock.unlock();
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * A null loader leaves holder null, so the handle reports itself empty.
     */
    SharedHandle(SoundLoader loader) {
        if (null == loader) {
            return;
        }

        this.holder = new UnicodeCharChecker(loader, null);
    }

    public SoundSource tryGetSecond() {
        if (this.holder != null && this.holder.lock.tryLock()) {
            SoundSource result;
            try {
                result = this.getOrCreate((byte) -1);
            } finally {
                this.holder.lock.unlock();
            }

            return result;
        } else {
            return null;
        }
    }

    public static int sizeOfNamed(ArrayValidator validator) {
        return validator.size * 1728891067;
    }

    /**
     * Waits for the lock, so it returns null only when there is no holder.
     */
    public SoundSource getBlocking() {
        if (this.holder != null) {
            SoundSource result;
            this.holder.lock.lock();
            try {
                result = this.getOrCreate((byte) -39);
            } finally {
                this.holder.lock.unlock();
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * Same conversion as getOrCreate but without taking the lock; callers must provide their own
     * exclusion.
     */
    SoundSource getDirect() {
        if (this.holder.cached == null) {
            this.holder.cached = this.holder.source.toSoundObject();
            this.holder.source = null;
        }

        return this.holder.cached;
    }

    /**
     * Identity returns true and any non-MathUtil returns false before the content comparison runs.
     */
    public static boolean equalsMath(MathUtil value, Object other) {
        if (value == null) {
            return value.equals(other);
        }

        if (other == value) {
            return true;
        } else if (!(other instanceof MathUtil)) {
            return false;
        } else {
            return MathUtil.contentEquals(value, (MathUtil) other, 1215685328);
        }
    }

    SoundSource getDirectAlt() {
        if (this.holder.cached == null) {
            this.holder.cached = this.holder.source.toSoundObject();
            this.holder.source = null;
        }

        return this.holder.cached;
    }

    SoundSource loadDirect() {
        if (this.holder.cached == null) {
            this.holder.cached = this.holder.source.toSoundObject();
            this.holder.source = null;
        }

        return this.holder.cached;
    }

    /**
     * Waits for the lock like getBlocking, and wraps runtime failures with ExceptionWrapper.
     */
    public static SoundSource getStatic(SharedHandle handle, int token) {
        if (handle == null) {
            return handle.getLockedAlt(token);
        }

        try {
            if (handle.holder != null) {
                SoundSource result;
                if (token >= 875956542) {
                    throw new IllegalStateException();
                }

                handle.holder.lock.lock();
                try {
                    result = handle.getOrCreate((byte) -81);
                } finally {
                    handle.holder.lock.unlock();
                }

                return result;
            } else {
                return null;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "er.ah(" + ')');
        }
    }

    SoundSource getDirectThird() {
        if (this.holder.cached == null) {
            this.holder.cached = this.holder.source.toSoundObject();
            this.holder.source = null;
        }

        return this.holder.cached;
    }

    public SoundSource getLockedAlt(int token) {
        try {
            if (this.holder != null) {
                if (token != 708222059) {
                    throw new IllegalStateException();
                }

                SoundSource result;
                if (this.holder.lock.tryLock()) {
                    try {
                        result = this.getOrCreate((byte) -125);
                    } finally {
                        this.holder.lock.unlock();
                    }

                    return result;
                }
            }

            return null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "er.ax(" + ')');
        }
    }
}
