/*
 * Two unrelated jobs share this class. As an NpcOverrides value, it holds model ids, colour and
 * texture replacement arrays, a scaled uid and a local-player flag, and exposes some of them
 * through getters. Its static methods do the other work: initCacheDirectory picks a writable cache
 * directory, records it in a pointer file and opens the cache store files; applyUpdate reads a
 * world-entity packet that releases, updates and spawns entities and then hands off to
 * client.afterWorldEntityUpdate; addEntry and flush register and flush resources. The static
 * methods leave their results in static fields of other classes instead of returning them.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import net.runelite.api.NpcOverrides;

/**
 * Instances are filled once by the constructor. Nothing shown here modifies their arrays.
 */
public class NpcOverrideData implements NpcOverrides
{
	/**
	 * Returns the same array reference the constructor received. A caller that writes into it
	 * changes this override.
	 */
	@Override
	public int[] getModelIds()
	{
		return modelIds;
	}

	/**
	 * Reads the public field, so a direct assignment to useLocalPlayer after construction changes
	 * what this returns.
	 */
	@Override
	public boolean useLocalPlayer()
	{
		return useLocalPlayer;
	}

	/**
	 * namespace and variant become part of the pointer-file and fallback-directory names.
	 * indexCountParam decides how many idx store files are opened at the end, and fileCountParam
	 * gives the numeric suffix of the two searched directory names. instanceIdParam must be below
	 * -1240420168: every guard compares against that value and either throws IllegalStateException
	 * or returns early. An early return leaves the shared static fields partly set.
	 */
	public static void initCacheDirectory(String namespace, String profile, String variant, int fileCountParam, int indexCountParam, int instanceIdParam) throws IOException
	{
		try
		{
			// A null or empty profile leaves namespace unchanged. Otherwise it is joined with a
			// dash, so namespace "n" with profile "p" becomes "n-p".
			if (null != profile)
			{
				// Guard pattern used throughout: a value at or above -1240420168 aborts the method
				// here.
				if (instanceIdParam >= -1240420168)
				{
					throw new IllegalStateException();
				}
				if (!profile.isEmpty())
				{
					namespace = namespace + "-" + profile;
				}
			}
			Cache.indexCount = indexCountParam * -60834693;
			CacheHelper.instanceCount = -2093423191 * fileCountParam;
			try
			{
				// A failing property lookup falls back to "Unknown", so the lowercase copy below
				// has a value to work on.
				CacheEntryBase.logoMode = System.getProperty("os.name");
			}
			catch (Exception osNameException)
			{
				CacheEntryBase.logoMode = "Unknown";
			}
			Transform2.osNameLower = CacheEntryBase.logoMode.toLowerCase();
			// The home directory is resolved in this order: the jagex.userhome property, then
			// user.home, then the USERPROFILE environment variable on Windows or HOME elsewhere,
			// and finally "~/". Every value found gets a trailing "/" added.
			CacheStores.userHome = null;
			try
			{
				CacheStores.userHome = System.getProperty("jagex.userhome");
			}
			catch (Exception ignored)
			{
			}
			if (CacheStores.userHome == null)
			{
				if (instanceIdParam >= -1240420168)
				{
					throw new IllegalStateException();
				}
				try
				{
					CacheStores.userHome = System.getProperty("user.home");
				}
				catch (Exception ignored)
				{
				}
			}
			if (null != CacheStores.userHome)
			{
				if (instanceIdParam >= -1240420168)
				{
					throw new IllegalStateException();
				}
				CacheStores.userHome = CacheStores.userHome + "/";
			}
			try
			{
				// The OS test uses the lowercased os.name, so "Windows 10" and "windows" both
				// match "win".
				if (Transform2.osNameLower.startsWith("win"))
				{
					if (instanceIdParam >= -1240420168)
					{
						throw new IllegalStateException();
					}
					if (null == CacheStores.userHome)
					{
						if (instanceIdParam >= -1240420168)
						{
							return;
						}
						CacheStores.userHome = client.getEnv("USERPROFILE");
					}
				}
				else if (null == CacheStores.userHome)
				{
					CacheStores.userHome = client.getEnv("HOME");
				}
				if (CacheStores.userHome != null)
				{
					CacheStores.userHome = CacheStores.userHome + "/";
				}
			}
			catch (Exception ignored)
			{
			}
			// "~/" is used as a literal path string; java.io.File does not expand the tilde.
			if (CacheStores.userHome == null)
			{
				CacheStores.userHome = "~/";
			}
			// Roots are probed in this order when looking for an existing cache. The final empty
			// string makes the candidate path relative to the process working directory.
			WidgetOps.searchRoots = new String[] { "c:/rscache/", "/rscache/", "c:/windows/", "c:/winnt/", "c:/", CacheStores.userHome, "/tmp/", "" };
			// Two directory names, each ending in the same number computed from
			// CacheHelper.instanceCount. The search below tries the first name under every root
			// before it tries the second.
			CacheDirNames.dirNames = new String[] { ".jagex_cache_" + 564367001 * CacheHelper.instanceCount, ".file_store_" + 564367001 * CacheHelper.instanceCount };
			// try up to four cache locations until one whose files are all writable is found
			for (int attempt = 0; attempt < 4; ++attempt)
			{
				// Attempt 0 uses no suffix; attempts 1 to 3 use "1" to "3". The suffix goes into
				// both the pointer-file name and the fallback "jagexcache" directory name.
				String suffix;
				if (0 == attempt)
				{
					if (instanceIdParam >= -1240420168)
					{
						throw new IllegalStateException();
					}
					suffix = "";
				}
				else
				{
					suffix = "" + attempt;
				}
				// Pointer file in the home directory. For attempt 2, namespace "n" and variant
				// "v", the name is jagex_cl_n_v2.dat.
				CacheStores.cacheFile = new File(CacheStores.userHome, "jagex_cl_" + namespace + "_" + variant + suffix + ".dat");
				String cachePath = null;
				String oldCachePath = null;
				// Set only when a directory is chosen by search or fallback, or after a migration.
				// A stored path that is still valid leaves it false, so the pointer file is not
				// rewritten.
				boolean cacheDirResolved = false;
				if (CacheStores.cacheFile.exists())
				{
					if (instanceIdParam >= -1240420168)
					{
						throw new IllegalStateException();
					}
					FileAccess cacheFileAccess = null;
					boolean readFailed = false;
					try
					{
						try
						{
							cacheFileAccess = new FileAccess(CacheStores.cacheFile, "rw", 10000L);
							// The buffer is sized to the whole pointer file. The loop keeps
							// reading chunks until the buffer is full, and a -1 before that point
							// means the file was truncated.
							AbstractBuffer buf = new AbstractBuffer((int)cacheFileAccess.getLength(-1136503817));
							int bytesRead;
							for (; 1342780201 * buf.position < buf.data.length; buf.position += bytesRead * -962389735)
							{
								if (instanceIdParam >= -1240420168)
								{
									throw new IllegalStateException();
								}
								bytesRead = cacheFileAccess.readChunk(buf.data, 1342780201 * buf.position, buf.data.length - 1342780201 * buf.position, -1576188942);
								if (bytesRead == -1)
								{
									if (instanceIdParam >= -1240420168)
									{
										return;
									}
									// This IOException is caught below. It prints a stack trace
									// and marks readFailed, and cachePath stays null.
									throw new IOException();
								}
							}
							buf.position = 0;
							// Record layout: a version byte from 1 to 3; for versions 2 and 3, a
							// flag byte; then the cache path, followed by an old path when the
							// flag is 1. Versions 1 and 2 store C strings and version 3 stores
							// UTF-8. Any other version throws with the version as the message.
							int expectedFormat = buf.readUnsignedByte(619592519);
							if (expectedFormat >= 1 && instanceIdParam >= -1240420168)
							{
								return;
							}
							if (expectedFormat < 1 || expectedFormat > 3)
							{
								throw new IOException("" + expectedFormat);
							}
							int secondaryMarker = 0;
							if (expectedFormat > 1)
							{
								secondaryMarker = buf.readUnsignedByte(1170326759);
							}
							if (expectedFormat <= 2)
							{
								if (instanceIdParam >= -1240420168)
								{
									return;
								}
								cachePath = AbstractBuffer.readCStringStatic(buf, -866258544);
								if (1 == secondaryMarker)
								{
									if (instanceIdParam >= -1240420168)
									{
										return;
									}
									oldCachePath = AbstractBuffer.readCStringStatic(buf, -1727127975);
								}
							}
							else
							{
								cachePath = buf.readUtf8(1605358968);
								if (1 == secondaryMarker)
								{
									if (instanceIdParam >= -1240420168)
									{
										throw new IllegalStateException();
									}
									oldCachePath = buf.readUtf8(1837396499);
								}
							}
						}
						catch (Exception cacheException)
						{
							cacheException.printStackTrace();
							readFailed = true;
						}
					}
					catch (Throwable fatal)
					{
						try
						{
							if (cacheFileAccess != null)
							{
								if (instanceIdParam >= -1240420168)
								{
									throw new IllegalStateException();
								}
								FileAccess.closeQuietly(cacheFileAccess, 1470695871);
							}
						}
						catch (IOException ignored)
						{
						}
						throw fatal;
					}
					// Normal path: the pointer file is closed whether or not the read succeeded.
					try
					{
						if (cacheFileAccess != null)
						{
							if (instanceIdParam >= -1240420168)
							{
								throw new IllegalStateException();
							}
							FileAccess.closeQuietly(cacheFileAccess, readFailed ? 1230797909 : 1608533909);
						}
					}
					catch (IOException ignored)
					{
					}
					// A stored path that no longer exists is dropped, so the search or fallback
					// below picks a new directory.
					if (null != cachePath && !new File(cachePath).exists())
					{
						if (instanceIdParam >= -1240420168)
						{
							throw new IllegalStateException();
						}
						cachePath = null;
					}
					if (null != cachePath)
					{
						if (instanceIdParam >= -1240420168)
						{
							throw new IllegalStateException();
						}
						// probe that the directory can be written to
						File testFile = new File(cachePath, "test.dat");
						boolean testSuccess;
						try
						{
							RandomAccessFile testWriter = new RandomAccessFile(testFile, "rw");
							int readValue = testWriter.read();
							testWriter.seek(0L);
							testWriter.write(readValue);
							testWriter.seek(0L);
							testWriter.close();
							testFile.delete();
							testSuccess = true;
						}
						catch (Exception testException)
						{
							testSuccess = false;
						}
						if (!testSuccess)
						{
							if (instanceIdParam >= -1240420168)
							{
								return;
							}
							cachePath = null;
						}
					}
				}
				// Searching happens only on the first attempt and only when no stored path
				// survived. Each candidate is root + dirName + "/" + namespace + "/", for example
				// "/tmp/" + first name + "/n/". The first candidate that exists and passes the
				// write probe wins.
				if (null == cachePath && 0 == attempt)
				{
					if (instanceIdParam >= -1240420168)
					{
						throw new IllegalStateException();
					}
					outer:
					for (int idx = 0; idx < CacheDirNames.dirNames.length; ++idx)
					{
						if (instanceIdParam >= -1240420168)
						{
							throw new IllegalStateException();
						}
						for (int rootIdx = 0; rootIdx < WidgetOps.searchRoots.length; ++rootIdx)
						{
							if (instanceIdParam >= -1240420168)
							{
								throw new IllegalStateException();
							}
							File candidate = new File(WidgetOps.searchRoots[rootIdx] + CacheDirNames.dirNames[idx] + File.separatorChar + namespace + File.separatorChar);
							if (candidate.exists())
							{
								File testFile = new File(candidate, "test.dat");
								boolean testSuccess;
								try
								{
									RandomAccessFile testWriter = new RandomAccessFile(testFile, "rw");
									int readValue = testWriter.read();
									testWriter.seek(0L);
									testWriter.write(readValue);
									testWriter.seek(0L);
									testWriter.close();
									testFile.delete();
									testSuccess = true;
								}
								catch (Exception testException)
								{
									testSuccess = false;
								}
								if (testSuccess)
								{
									cachePath = candidate.toString();
									cacheDirResolved = true;
									break outer;
								}
							}
						}
					}
				}
				// Fallback directory under home: jagexcache plus the suffix, then namespace, then
				// variant. For attempt 1 the path is home + "/jagexcache1/n/v/".
				if (cachePath == null)
				{
					if (instanceIdParam >= -1240420168)
					{
						return;
					}
					cachePath = CacheStores.userHome + File.separatorChar + "jagexcache" + suffix + File.separatorChar + namespace + File.separatorChar + variant + File.separatorChar;
					cacheDirResolved = true;
				}
				// Migration moves each file from the old directory into the new one by renaming
				// it. The first failed rename throws, which stops the move and leaves the
				// remaining files behind. If the old directory is missing, listFiles returns null
				// and the resulting NullPointerException is caught the same way. Either way the
				// pointer is rewritten afterwards.
				if (oldCachePath != null)
				{
					if (instanceIdParam >= -1240420168)
					{
						throw new IllegalStateException();
					}
					File oldCacheDir = new File(oldCachePath);
					File newCacheDir = new File(cachePath);
					try
					{
						File[] filesToMove = oldCacheDir.listFiles();
						for (int k = 0; k < filesToMove.length; ++k)
						{
							if (instanceIdParam >= -1240420168)
							{
								throw new IllegalStateException();
							}
							File file = filesToMove[k];
							if (!file.renameTo(new File(newCacheDir, file.getName())))
							{
								if (instanceIdParam >= -1240420168)
								{
									return;
								}
								throw new IOException();
							}
						}
					}
					catch (Exception moveException)
					{
						moveException.printStackTrace();
					}
					cacheDirResolved = true;
				}
				if (cacheDirResolved)
				{
					if (instanceIdParam >= -1240420168)
					{
						throw new IllegalStateException();
					}
					File cacheDirFile = new File(cachePath);
					// This local is never assigned a non-null value here, so the record gets flag
					// 0 and a single path.
					File previousCacheDir = null;
					try
					{
						// The pointer file is rewritten in the version-3 layout: byte 3, the flag
						// byte, then the chosen path as UTF-8. The write length is the buffer
						// position read back through the same multiplier the read loop uses.
						FileAccess locationWriter = new FileAccess(CacheStores.cacheFile, "rw", 10000L);
						AbstractBuffer buf_1 = new AbstractBuffer(500);
						buf_1.writeByte(3, 857085952);
						boolean hasSecondary;
						if (null != previousCacheDir)
						{
							if (instanceIdParam >= -1240420168)
							{
								return;
							}
							hasSecondary = true;
						}
						else
						{
							hasSecondary = false;
						}
						buf_1.writeByte(hasSecondary ? 1 : 0, 1862539734);
						AbstractBuffer.writeUtf8Static(buf_1, cacheDirFile.getPath(), -714003497);
						if (null != previousCacheDir)
						{
							if (instanceIdParam >= -1240420168)
							{
								return;
							}
							AbstractBuffer.writeUtf8Static(buf_1, previousCacheDir.getPath(), -797354831);
						}
						locationWriter.write(buf_1.data, 0, buf_1.position * 1342780201, (byte)88);
						FileAccess.closeQuietly(locationWriter, 1447453985);
					}
					catch (IOException writeException)
					{
						writeException.printStackTrace();
					}
				}
				// mkdirs failure is not checked at this point. A directory that still does not
				// exist fails the check after the loop.
				DirectoryHolder.cacheDir = new File(cachePath);
				if (!DirectoryHolder.cacheDir.exists())
				{
					if (instanceIdParam >= -1240420168)
					{
						return;
					}
					DirectoryHolder.cacheDir.mkdirs();
				}
				// Every file already in the directory must pass the same read-and-write-back
				// probe. The first failure moves on to the next attempt, which uses a new
				// pointer-file suffix. An empty directory, or a null listing, is accepted.
				File[] cacheFiles = DirectoryHolder.cacheDir.listFiles();
				if (cacheFiles != null)
				{
					if (instanceIdParam >= -1240420168)
					{
						throw new IllegalStateException();
					}
					boolean allWritable = true;
					for (File cacheEntry : cacheFiles)
					{
						if (instanceIdParam >= -1240420168)
						{
							throw new IllegalStateException();
						}
						try
						{
							RandomAccessFile entryWriter = new RandomAccessFile(cacheEntry, "rw");
							int readValue = entryWriter.read();
							entryWriter.seek(0L);
							entryWriter.write(readValue);
							entryWriter.seek(0L);
							entryWriter.close();
						}
						catch (Exception accessException)
						{
							allWritable = false;
						}
						if (!allWritable)
						{
							break;
						}
					}
					if (!allWritable)
					{
						continue;
					}
				}
				// Reaching this break means the directory was accepted. If all four attempts fail,
				// the loop ends with the last attempt's directory still set.
				break;
			}
			// The chosen directory must exist at this point. Otherwise the empty RuntimeException
			// is rethrown through ExceptionWrapper by the outer catch.
			PendingQueue.activeDirectory = DirectoryHolder.cacheDir;
			if (!PendingQueue.activeDirectory.exists())
			{
				if (instanceIdParam >= -1240420168)
				{
					throw new IllegalStateException();
				}
				throw new RuntimeException("");
			}
			else
			{
				PendingQueue.ready = true;
				try
				{
					// random.dat is looked up first in the home directory, then as root + dirName
					// + "/random.dat" with no namespace level, and finally created in home after a
					// write probe. An IOException here is ignored, so randomStore may be left
					// unset.
					File randomFile = new File(CacheStores.userHome, "random.dat");
					if (!randomFile.exists())
					{
						outer:
						for (int nameIdx = 0; nameIdx < CacheDirNames.dirNames.length; ++nameIdx)
						{
							if (instanceIdParam >= -1240420168)
							{
								throw new IllegalStateException();
							}
							for (int rootIdx = 0; rootIdx < WidgetOps.searchRoots.length; ++rootIdx)
							{
								if (instanceIdParam >= -1240420168)
								{
									throw new IllegalStateException();
								}
								File candidate = new File(WidgetOps.searchRoots[rootIdx] + CacheDirNames.dirNames[nameIdx] + File.separatorChar + "random.dat");
								if (candidate.exists())
								{
									if (instanceIdParam >= -1240420168)
									{
										throw new IllegalStateException();
									}
									CacheStores.randomStore = new BufferedFile(new FileAccess(candidate, "rw", 25L), 24, 0);
									break outer;
								}
							}
						}
					}
					else
					{
						if (instanceIdParam >= -1240420168)
						{
							throw new IllegalStateException();
						}
						CacheStores.randomStore = new BufferedFile(new FileAccess(randomFile, "rw", 25L), 24, 0);
					}
					if (null == CacheStores.randomStore)
					{
						RandomAccessFile randomWriter = new RandomAccessFile(randomFile, "rw");
						int readValue = randomWriter.read();
						randomWriter.seek(0L);
						randomWriter.write(readValue);
						randomWriter.seek(0L);
						randomWriter.close();
						CacheStores.randomStore = new BufferedFile(new FileAccess(randomFile, "rw", 25L), 24, 0);
					}
				}
				catch (IOException ignored)
				{
				}
				// The data file and the idx255 index are opened through Writer.resolveFile, and
				// together they back the Source2 created below with id 255.
				CacheStores.mainDataStore = new BufferedFile(new FileAccess(Writer.resolveFile("main_file_cache.dat2", (byte)63), "rw", 1048576000L), 5200, 0);
				CacheStores.mainIndexStore = new BufferedFile(new FileAccess(Writer.resolveFile("main_file_cache.idx255", (byte)9), "rw", 1048576L), 6000, 0);
				ArchiveDefaults.defaultBlocks = new Source2(255, CacheStores.mainDataStore, CacheStores.mainIndexStore, 1000000);
				// One store per index, opened as main_file_cache.idx0 up to idx(n-1). A scaled
				// count of 3 would give idx0, idx1 and idx2. The guard inside the loop can return
				// with later slots still null.
				ClanChannelImpl.sharedSlots = new BufferedFile[Cache.indexCount * 1351533235];
				for (int index = 0; index < Cache.indexCount * 1351533235; ++index)
				{
					if (instanceIdParam >= -1240420168)
					{
						return;
					}
					ClanChannelImpl.sharedSlots[index] = new BufferedFile(new FileAccess(Writer.resolveFile("main_file_cache.idx" + index, (byte)-86), "rw", 1048576L), 6000, 0);
				}
			}
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "hv.ac(" + ')');
		}
	}

	/**
	 * Returns the stored array reference with no copy.
	 */
	@Override
	public short[] getColorToReplaceWith()
	{
		return colorToReplaceWith;
	}

	static final int MAX_FILE_INDEX = 92;

	public static final int BUFFER_SIZE = 8192;

	/**
	 * ctx supplies entityIndices, the ordered list of active entity indices, and worldEntities,
	 * the table of WorldEntity objects keyed by index. count chooses the wire layout: 7 or more,
	 * or exactly 6. Any other count parses nothing and goes straight to afterWorldEntityUpdate.
	 * check must not equal -1054758232, because each guard throws or returns early on that value.
	 */
	static void applyUpdate(AuthToken ctx, BitBuffer buf, int count, int check) {
		try {
			if (count >= 7) {
				if (check == -1054758232) {
					throw new IllegalStateException();
				}
				// Phase 1: the packet says how many existing entities stay. Every list position
				// from retainedCount up is despawned and its entity released. With 5 listed and
				// retainedCount 3, positions 3 and 4 are removed.
				int retainedCount = buf.readUnsignedByte(2141197721);
				if (retainedCount < ctx.entityIndices.count((short) 7733)) {
					for (int slot = retainedCount; slot < ctx.entityIndices.count((short) 26944); ++slot) {
						if (check == -1054758232) {
							throw new IllegalStateException();
						}
						int index = ctx.entityIndices.get(slot, 1003366484);
						ChatMode.despawnWorldView(index, (byte) 8);
						WorldEntity entity = (WorldEntity) ctx.worldEntities.getLink(index);
						if (null != entity) {
							entity.release();
						}
					}
				}

				// A retainedCount larger than the current list cannot be matched to existing
				// entities, so parsing stops with an exception.
				if (retainedCount > ctx.entityIndices.count((short) 13487)) {
					if (check == -1054758232) {
						throw new IllegalStateException();
					}
					throw new RuntimeException("");
				}

				// Phase 2 rebuilds the list: each kept entity is pushed again in its old order,
				// and new entities are pushed after them in phase 3.
				ctx.entityIndices.reset((short) 5936);
				Helper info = new Helper();

				for (int slot = 0; slot < retainedCount; ++slot) {
					if (check == -1054758232) {
						throw new IllegalStateException();
					}
					int index = ctx.entityIndices.get(slot, 1758997557);
					WorldEntity entity = (WorldEntity) ctx.worldEntities.getLink(index);
					// updateType 0 despawns and releases. Any other value keeps the entity. Type 1
					// leaves the model alone, type 2 decodes a full model replacement, and higher
					// types decode a delta applied by applyModelDelta.
					int updateType = buf.readUnsignedByte(1411351886);
					if (0 == updateType) {
						if (check == -1054758232) {
							throw new IllegalStateException();
						}
						ChatMode.despawnWorldView(index, (byte) 58);
						if (null != entity) {
							if (check == -1054758232) {
								client.afterWorldEntityUpdate(ctx, buf, count);
								return;
							}
							entity.release();
						}
					} else {
						ctx.entityIndices.pushAt(index, 2016264867);
						if (1 != updateType) {
							if (check == -1054758232) {
								throw new IllegalStateException();
							}
							// The decoder starts from a copy of the entity's current model. Fields
							// the packet does not set therefore keep their present values.
							Helper.copy(info, entity.copyModel(595370168), -1081835468);
							ModelDecoder.decode(buf, info, (byte) 9);
							if (updateType == 2) {
								WorldEntity.applyModel(entity, info, (short) -24852);
							} else {
								entity.applyModelDelta(info, (byte) -96);
							}
						}

						// Flags byte: bit 2 means a frame change follows and bit 1 means an effect
						// byte follows. Both may be set, and the frame data is read first.
						int flags = buf.readUnsignedByte(977008244);
						if (count >= 7) {
							if (check == -1054758232) {
								throw new IllegalStateException();
							}
							if (0 != (flags & 2)) {
								if (check == -1054758232) {
									throw new IllegalStateException();
								}
								// In the count>=7 layout, the frame id is an offset short and the
								// value is a negated byte. The count-6 branch below reads a plain
								// short and byte instead.
								int frameId = AbstractBuffer.readOffsetShortStatic(buf, (byte) 126);
								int frameValue = buf.readUnsignedByteNegated(-1186098289);
								// Frame id 65535 clears the current frame by setting -1, resets
								// the frame state and stores the value in slot.
								if (65535 == frameId) {
									entity.frames.setFrame(-1, (byte) 79);
									entity.frames.clearFrameState(985043551);
									entity.slot = frameValue * 402699805;
								} else {
									PathNode frame = entity.frames.getFrame(-458160345);
									if (null != frame) {
										if (check == -1054758232) {
											client.afterWorldEntityUpdate(ctx, buf, count);
											return;
										}
										// If the same frame is already running, the current
										// frame's restartMode decides what happens: 1 restarts it
										// and updates slot, 2 goes to handleFrameChange, and any
										// other mode leaves it running.
										if (frameId == entity.slotOf(586083103)) {
											if (check == -1054758232) {
												throw new IllegalStateException();
											}
											int restartMode = frame.restartMode * -1355005895;
											if (restartMode == 1) {
												if (check == -1054758232) {
													throw new IllegalStateException();
												}
												entity.frames.clearFrameState(-1038781557);
												entity.slot = frameValue * 402699805;
											}

											if (2 == restartMode) {
												if (check == -1054758232) {
													client.afterWorldEntityUpdate(ctx, buf, count);
													return;
												}
												InteractionHandler.handleFrameChange(entity.frames, 578375231);
											}
										} else if (SpotDefinitionLoader.lookup(frameId, -822478762).priority * 340980301 >= frame.priority * 340980301) {
											entity.frames.setFrame(frameId, (byte) -47);
											entity.frames.clearFrameState(-2049678898);
											entity.slot = frameValue * 402699805;
										}
									} else {
										// With no frame running, any frame id is accepted.
										entity.frames.setFrame(frameId, (byte) -47);
										entity.frames.clearFrameState(-2049678898);
										entity.slot = frameValue * 402699805;
									}
								}
							}

							if (0 != (flags & 1)) {
								if (check == -1054758232) {
									client.afterWorldEntityUpdate(ctx, buf, count);
									return;
								}
								entity.applyEffect(buf.readUnsignedByte(1167341691), -599265338);
							}
						} else if (6 == count) {
							if (check == -1054758232) {
								throw new IllegalStateException();
							}
							if ((flags & 2) != 0) {
								int frameId = buf.readUnsignedShort(-986513430);
								int frameValue = buf.readUnsignedByte(895206128);
								if (65535 == frameId) {
									if (check == -1054758232) {
										throw new IllegalStateException();
									}
									entity.frames.setFrame(-1, (byte) -36);
									entity.frames.clearFrameState(146003814);
									entity.slot = frameValue * 402699805;
								} else {
									PathNode frame = entity.frames.getFrame(-2031039091);
									if (null != frame) {
										if (check == -1054758232) {
											throw new IllegalStateException();
										}
										if (frameId == entity.slotOf(7387800)) {
											if (check == -1054758232) {
												throw new IllegalStateException();
											}
											int restartMode = frame.restartMode * -1355005895;
											if (restartMode == 1) {
												entity.frames.clearFrameState(-144962067);
												entity.slot = frameValue * 402699805;
											}

											if (restartMode == 2) {
												if (check == -1054758232) {
													client.afterWorldEntityUpdate(ctx, buf, count);
													return;
												}
												InteractionHandler.handleFrameChange(entity.frames, 274868824);
											}
										} else if (SpotDefinitionLoader.lookup(frameId, -822478762).priority * 340980301 < frame.priority * 340980301) {
											if (check == -1054758232) {
												throw new IllegalStateException();
											}
										} else {
											entity.frames.setFrame(frameId, (byte) -27);
											entity.frames.clearFrameState(-96293608);
											entity.slot = frameValue * 402699805;
										}
									} else {
										entity.frames.setFrame(frameId, (byte) -27);
										entity.frames.clearFrameState(-96293608);
										entity.slot = frameValue * 402699805;
									}
								}
							}

							if ((flags & 1) != 0) {
								if (check == -1054758232) {
									throw new IllegalStateException();
								}
								entity.applyEffect(buf.readUnsignedByte(1470180685), -392320222);
							}
						}
					}
				}

				// Phase 3 spawns new entities until the packet length held in client.packetWriter
				// is used up.
				while (buf.bytesLeft(client.packetWriter.packetLength * 931368199, (byte) 43) > 0) {
					// Spawn record for count>=7: unsigned short index, position byte, flags byte,
					// negated attachment type, offset-short animation id, model data, then the
					// optional frame and effect data.
					int entityIndex = buf.readUnsignedShort(-986513430);
					int position = buf.readUnsignedByte(2085810669);
					int flags = buf.readUnsignedByte(1798081390);
					int attachmentType = buf.readNegatedUnsignedByte((byte) 12);
					int animId = AbstractBuffer.readOffsetShort(buf, (byte) 58);
					ctx.entityIndices.pushAt(entityIndex, 2053285315);
					// The position byte packs two coordinates, high nibble then low nibble, each
					// multiplied by 8. For 0x35 the values are 24 and 40.
					AuthToken entityContext = WorldViewManager.createView(client.viewManager, entityIndex, (position >> 4 & 15) * 8, (position & 15) * 8, 4, ConnectionState.ESTABLISHED, -1999161598);
					WorldEntity entity = new WorldEntity(entityIndex, entityContext);
					ctx.worldEntities.insertLink(entity, entityIndex);
					entity.entityIndex = entityIndex * 1966441125;
					entity.spawnTime = client.cycle * 1224452417 * 1709212585;
					entity.setAnimation(AnimLookup.get(animId, -141278013), 478614186);
					Helper transform = entity.model;
					// The new model is cleared before decoding, so the spawned entity starts from
					// zero position, slot and flags rather than from leftover state.
					transform.setPosition(MathUtil.toLocal(0, (byte) 16), MathUtil.toLocal(0, (byte) -31), 1944406477);
					Helper.clearAt(transform, 0, 72043136);
					transform.setFlags(0, (byte) -58);
					ModelDecoder.decode(buf, transform, (byte) 46);
					WorldEntity.applyModel(entity, entity.model, (short) -18129);
					// The attachment is looked up by id among the Attachment enum values, using
					// the type byte.
					entity.attach((Attachment) ArrayUtil.forId(Attachment.values(), attachmentType, 166514366), -1876935081);
					if (count >= 7) {
						if (check == -1054758232) {
							client.afterWorldEntityUpdate(ctx, buf, count);
							return;
						}
						if ((flags & 2) != 0) {
							if (check == -1054758232) {
								throw new IllegalStateException();
							}
							int frameId = AbstractBuffer.readOffsetShortStatic(buf, (byte) 67);
							int frameValue = buf.readUnsignedByteNegated(-1555198625);
							if (65535 == frameId) {
								if (check == -1054758232) {
									throw new IllegalStateException();
								}
								entity.frames.setFrame(-1, (byte) -76);
								entity.frames.clearFrameState(1065687285);
								entity.slot = 402699805 * frameValue;
							} else {
								PathNode frame = entity.frames.getFrame(-1015433730);
								if (frame != null) {
									if (frameId == entity.slotOf(534458732)) {
										if (check == -1054758232) {
											throw new IllegalStateException();
										}
										int restartMode = frame.restartMode * -1355005895;
										if (restartMode == 1) {
											if (check == -1054758232) {
												throw new IllegalStateException();
											}
											entity.frames.clearFrameState(586386744);
											entity.slot = frameValue * 402699805;
										}

										if (2 == restartMode) {
											if (check == -1054758232) {
												throw new IllegalStateException();
											}
											InteractionHandler.handleFrameChange(entity.frames, 235388751);
										}
									} else if (SpotDefinitionLoader.lookup(frameId, -822478762).priority * 340980301 >= 340980301 * frame.priority) {
										entity.frames.setFrame(frameId, (byte) 52);
										entity.frames.clearFrameState(1190704380);
										entity.slot = frameValue * 402699805;
									}
								} else {
									entity.frames.setFrame(frameId, (byte) 52);
									entity.frames.clearFrameState(1190704380);
									entity.slot = frameValue * 402699805;
								}
							}
						}

						if ((flags & 1) != 0) {
							if (check == -1054758232) {
								client.afterWorldEntityUpdate(ctx, buf, count);
								return;
							}
							entity.applyEffect(buf.readUnsignedByte(1610979265), -201200512);
						}
						// Skips the count-6 handling that follows, which only applies to the other
						// layout.
						continue;
					}
					if (6 == count) {
						if ((flags & 2) != 0) {
							if (check == -1054758232) {
								client.afterWorldEntityUpdate(ctx, buf, count);
								return;
							}
							int frameId = buf.readUnsignedShort(-986513430);
							int frameValue = buf.readUnsignedByte(2026831309);
							if (65535 == frameId) {
								if (check == -1054758232) {
									client.afterWorldEntityUpdate(ctx, buf, count);
									return;
								}
								entity.frames.setFrame(-1, (byte) -38);
								entity.frames.clearFrameState(-1963190101);
								entity.slot = 402699805 * frameValue;
							} else {
								PathNode frame = entity.frames.getFrame(-1424659909);
								if (null != frame) {
									if (check == -1054758232) {
										throw new IllegalStateException();
									}
									if (frameId == entity.slotOf(1448648256)) {
										if (check == -1054758232) {
											throw new IllegalStateException();
										}
										int restartMode = frame.restartMode * -1355005895;
										if (1 == restartMode) {
											if (check == -1054758232) {
												throw new IllegalStateException();
											}
											entity.frames.clearFrameState(-964310394);
											entity.slot = 402699805 * frameValue;
										}

										if (2 == restartMode) {
											if (check == -1054758232) {
												throw new IllegalStateException();
											}
											InteractionHandler.handleFrameChange(entity.frames, 1122258406);
										}
									} else if (SpotDefinitionLoader.lookup(frameId, -822478762).priority * 340980301 < frame.priority * 340980301) {
										if (check == -1054758232) {
											throw new IllegalStateException();
										}
									} else {
										entity.frames.setFrame(frameId, (byte) -73);
										entity.frames.clearFrameState(-2035987956);
										entity.slot = frameValue * 402699805;
									}
								} else {
									entity.frames.setFrame(frameId, (byte) -73);
									entity.frames.clearFrameState(-2035987956);
									entity.slot = frameValue * 402699805;
								}
							}
						}

						if (0 != (flags & 1)) {
							if (check == -1054758232) {
								throw new IllegalStateException();
							}
							entity.applyEffect(buf.readUnsignedByte(670876153), -1237098896);
						}
					}
				}
			} else if (count == 6) {
				int retainedCount = buf.readUnsignedByte(945602348);
				if (retainedCount < ctx.entityIndices.count((short) 4292)) {
					if (check == -1054758232) {
						throw new IllegalStateException();
					}
					for (int slot = retainedCount; slot < ctx.entityIndices.count((short) 26083); ++slot) {
						if (check == -1054758232) {
							throw new IllegalStateException();
						}
						int index = ctx.entityIndices.get(slot, 999744694);
						ChatMode.despawnWorldView(index, (byte) 70);
						WorldEntity entity = (WorldEntity) ctx.worldEntities.getLink(index);
						if (entity != null) {
							if (check == -1054758232) {
								throw new IllegalStateException();
							}
							entity.release();
						}
					}
				}

				if (retainedCount > ctx.entityIndices.count((short) 8974)) {
					if (check == -1054758232) {
						throw new IllegalStateException();
					}
					throw new RuntimeException("");
				}

				ctx.entityIndices.reset((short) -17691);
				Helper info = new Helper();

				for (int slot = 0; slot < retainedCount; ++slot) {
					if (check == -1054758232) {
						throw new IllegalStateException();
					}
					int index = ctx.entityIndices.get(slot, 1513094967);
					WorldEntity entity = (WorldEntity) ctx.worldEntities.getLink(index);
					int updateType = buf.readUnsignedByte(1575165976);
					if (0 == updateType) {
						if (check == -1054758232) {
							client.afterWorldEntityUpdate(ctx, buf, count);
							return;
						}
						ChatMode.despawnWorldView(index, (byte) 55);
						if (entity != null) {
							if (check == -1054758232) {
								throw new IllegalStateException();
							}
							entity.release();
						}
					} else {
						ctx.entityIndices.pushAt(index, 2110199714);
						if (updateType != 1) {
							if (check == -1054758232) {
								throw new IllegalStateException();
							}
							Helper.copy(info, entity.copyModel(-1289340954), -774340728);
							ModelDecoder.decode(buf, info, (byte) 46);
							if (2 == updateType) {
								if (check == -1054758232) {
									throw new IllegalStateException();
								}
								WorldEntity.applyModel(entity, info, (short) -7946);
							} else {
								entity.applyModelDelta(info, (byte) -4);
							}
						}

						int flags = buf.readUnsignedByte(975283879);
						if (count >= 7) {
							if (0 != (flags & 2)) {
								if (check == -1054758232) {
									throw new IllegalStateException();
								}
								int frameId = AbstractBuffer.readOffsetShortStatic(buf, (byte) 85);
								int frameValue = buf.readUnsignedByteNegated(1342917768);
								if (frameId == 65535) {
									if (check == -1054758232) {
										throw new IllegalStateException();
									}
									entity.frames.setFrame(-1, (byte) 11);
									entity.frames.clearFrameState(-2105515194);
									entity.slot = 402699805 * frameValue;
								} else {
									PathNode frame = entity.frames.getFrame(-890810834);
									if (frame != null) {
										if (check == -1054758232) {
											throw new IllegalStateException();
										}
										if (frameId == entity.slotOf(1107520507)) {
											if (check == -1054758232) {
												throw new IllegalStateException();
											}
											int restartMode = frame.restartMode * -1355005895;
											if (restartMode == 1) {
												entity.frames.clearFrameState(240380682);
												entity.slot = frameValue * 402699805;
											}

											if (2 == restartMode) {
												InteractionHandler.handleFrameChange(entity.frames, 1162718228);
											}
										} else if (SpotDefinitionLoader.lookup(frameId, -822478762).priority * 340980301 >= 340980301 * frame.priority) {
											entity.frames.setFrame(frameId, (byte) -2);
											entity.frames.clearFrameState(-1184926);
											entity.slot = 402699805 * frameValue;
										}
									} else {
										entity.frames.setFrame(frameId, (byte) -2);
										entity.frames.clearFrameState(-1184926);
										entity.slot = 402699805 * frameValue;
									}
								}
							}

							if ((flags & 1) != 0) {
								entity.applyEffect(buf.readUnsignedByte(1404825733), -1165950843);
							}
						} else if (count == 6) {
							if (check == -1054758232) {
								throw new IllegalStateException();
							}
							if ((flags & 2) != 0) {
								if (check == -1054758232) {
									throw new IllegalStateException();
								}
								int frameId = buf.readUnsignedShort(-986513430);
								int frameValue = buf.readUnsignedByte(1350435507);
								if (65535 == frameId) {
									if (check == -1054758232) {
										throw new IllegalStateException();
									}
									entity.frames.setFrame(-1, (byte) -8);
									entity.frames.clearFrameState(1328144662);
									entity.slot = 402699805 * frameValue;
								} else {
									PathNode frame = entity.frames.getFrame(-45345878);
									if (frame != null) {
										if (frameId == entity.slotOf(934788342)) {
											if (check == -1054758232) {
												throw new IllegalStateException();
											}
											int restartMode = frame.restartMode * -1355005895;
											if (1 == restartMode) {
												if (check == -1054758232) {
													throw new IllegalStateException();
												}
												entity.frames.clearFrameState(-1518451873);
												entity.slot = 402699805 * frameValue;
											}

											if (2 == restartMode) {
												if (check == -1054758232) {
													throw new IllegalStateException();
												}
												InteractionHandler.handleFrameChange(entity.frames, 1296057087);
											}
										} else if (SpotDefinitionLoader.lookup(frameId, -822478762).priority * 340980301 < 340980301 * frame.priority) {
											if (check == -1054758232) {
												client.afterWorldEntityUpdate(ctx, buf, count);
												return;
											}
										} else {
											entity.frames.setFrame(frameId, (byte) -47);
											entity.frames.clearFrameState(-1265354833);
											entity.slot = 402699805 * frameValue;
										}
									} else {
										entity.frames.setFrame(frameId, (byte) -47);
										entity.frames.clearFrameState(-1265354833);
										entity.slot = 402699805 * frameValue;
									}
								}
							}

							if ((flags & 1) != 0) {
								if (check == -1054758232) {
									throw new IllegalStateException();
								}
								entity.applyEffect(buf.readUnsignedByte(868554306), -875077399);
							}
						}
					}
				}

				// Spawn record for count 6: unsigned short index, two coordinate bytes each
				// multiplied by 8, signed-short animation id, model data, attachment byte, and
				// finally the flags byte, which comes after the model here.
				while (buf.bytesLeft(931368199 * client.packetWriter.packetLength, (byte) -82) > 0) {
					if (check == -1054758232) {
						throw new IllegalStateException();
					}
					int entityIndex = buf.readUnsignedShort(-986513430);
					ctx.entityIndices.pushAt(entityIndex, 2060307344);
					WorldEntity entity = new WorldEntity(entityIndex, WorldViewManager.createView(client.viewManager, entityIndex, buf.readUnsignedByte(1973225877) * 8, buf.readUnsignedByte(930000227) * 8, 4, ConnectionState.ESTABLISHED, -1166861499));
					ctx.worldEntities.insertLink(entity, entityIndex);
					entity.entityIndex = entityIndex * 1966441125;
					entity.spawnTime = 1709212585 * (client.cycle * 1224452417);
					entity.setAnimation(AnimLookup.get(buf.readSignedShort((byte) -16), -141278013), -1879641697);
					Helper transform = entity.model;
					transform.setPosition(MathUtil.toLocal(0, (byte) -4), MathUtil.toLocal(0, (byte) 87), 2058501364);
					Helper.clearAt(transform, 0, 1085537944);
					transform.setFlags(0, (byte) -75);
					ModelDecoder.decode(buf, transform, (byte) -32);
					WorldEntity.applyModel(entity, entity.model, (short) -29209);
					entity.attach((Attachment) ArrayUtil.forId(Attachment.values(), buf.readUnsignedByte(1169566733), -1098450432), -1876935081);
					int flags = buf.readUnsignedByte(2021429083);
					if (count >= 7) {
						if ((flags & 2) != 0) {
							if (check == -1054758232) {
								client.afterWorldEntityUpdate(ctx, buf, count);
								return;
							}
							int frameId = AbstractBuffer.readOffsetShortStatic(buf, (byte) 92);
							int frameValue = buf.readUnsignedByteNegated(-1961211371);
							if (65535 == frameId) {
								if (check == -1054758232) {
									throw new IllegalStateException();
								}
								entity.frames.setFrame(-1, (byte) -41);
								entity.frames.clearFrameState(1153727446);
								entity.slot = 402699805 * frameValue;
							} else {
								PathNode frame = entity.frames.getFrame(-580188432);
								if (frame != null) {
									if (check == -1054758232) {
										throw new IllegalStateException();
									}
									if (frameId == entity.slotOf(1436042819)) {
										int restartMode = frame.restartMode * -1355005895;
										if (restartMode == 1) {
											if (check == -1054758232) {
												throw new IllegalStateException();
											}
											entity.frames.clearFrameState(-613069754);
											entity.slot = 402699805 * frameValue;
										}

										if (restartMode == 2) {
											if (check == -1054758232) {
												throw new IllegalStateException();
											}
											InteractionHandler.handleFrameChange(entity.frames, 683303445);
										}
									} else if (SpotDefinitionLoader.lookup(frameId, -822478762).priority * 340980301 >= 340980301 * frame.priority) {
										entity.frames.setFrame(frameId, (byte) -58);
										entity.frames.clearFrameState(626863972);
										entity.slot = 402699805 * frameValue;
									}
								} else {
									entity.frames.setFrame(frameId, (byte) -58);
									entity.frames.clearFrameState(626863972);
									entity.slot = 402699805 * frameValue;
								}
							}
						}

						if (0 != (flags & 1)) {
							if (check == -1054758232) {
								throw new IllegalStateException();
							}
							entity.applyEffect(buf.readUnsignedByte(1592583851), -79515850);
						}
						continue;
					}
					if (6 == count) {
						if (check == -1054758232) {
							client.afterWorldEntityUpdate(ctx, buf, count);
							return;
						}
						if ((flags & 2) != 0) {
							if (check == -1054758232) {
								throw new IllegalStateException();
							}
							int frameId = buf.readUnsignedShort(-986513430);
							int frameValue = buf.readUnsignedByte(1893940670);
							if (frameId == 65535) {
								if (check == -1054758232) {
									client.afterWorldEntityUpdate(ctx, buf, count);
									return;
								}
								entity.frames.setFrame(-1, (byte) -96);
								entity.frames.clearFrameState(-1989856810);
								entity.slot = frameValue * 402699805;
							} else {
								PathNode frame = entity.frames.getFrame(329274034);
								if (frame != null) {
									if (check == -1054758232) {
										throw new IllegalStateException();
									}
									if (frameId == entity.slotOf(1619306472)) {
										if (check == -1054758232) {
											client.afterWorldEntityUpdate(ctx, buf, count);
											return;
										}
										int restartMode = frame.restartMode * -1355005895;
										if (1 == restartMode) {
											if (check == -1054758232) {
												throw new IllegalStateException();
											}
											entity.frames.clearFrameState(118926037);
											entity.slot = frameValue * 402699805;
										}

										if (restartMode == 2) {
											InteractionHandler.handleFrameChange(entity.frames, 1924429271);
										}
									} else if (SpotDefinitionLoader.lookup(frameId, -822478762).priority * 340980301 < frame.priority * 340980301) {
										if (check == -1054758232) {
											throw new IllegalStateException();
										}
									} else {
										entity.frames.setFrame(frameId, (byte) -1);
										entity.frames.clearFrameState(-1052932140);
										entity.slot = 402699805 * frameValue;
									}
								} else {
									entity.frames.setFrame(frameId, (byte) -1);
									entity.frames.clearFrameState(-1052932140);
									entity.slot = 402699805 * frameValue;
								}
							}
						}

						if ((flags & 1) != 0) {
							if (check == -1054758232) {
								client.afterWorldEntityUpdate(ctx, buf, count);
								return;
							}
							entity.applyEffect(buf.readUnsignedByte(2089663874), -880919245);
						}
					}
				}
			}
			// Runs after every normal parse, including counts that parse nothing, so the follow-up
			// step sees the finished update.
			client.afterWorldEntityUpdate(ctx, buf, count);
		} catch (RuntimeException e) {
			// The runtime failure is rethrown wrapped, tagged with the same "hv.ac()" string that
			// initCacheDirectory uses.
			throw ExceptionWrapper.wrapException(e, "hv.ac(" + ')');
		}
	}

	static final int SHIFT_BITS = 8;

	/**
	 * Builds a ReadinessCheck for the named archive entry and queues it on client.pendingChecks.
	 * The check's total, scaled by a multiplier, is added to client.totalReadiness so overall
	 * progress includes it.
	 */
	static void addEntry(ResourceArchive archive, String name, int check) {
		try {
			ReadinessCheck readinessCheck = new ReadinessCheck(archive, name);
			client.pendingChecks.add(readinessCheck);
			client.totalReadiness += 1273132667 * readinessCheck.total;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "hv.ga(" + ')');
		}
	}

	static final int CACHE_INDEX_COUNT = 5;

	/**
	 * Delegates to ResourceRegistry.registry.flushAll; the argument is not read.
	 */
	public static void flush(int x) {
		try {
			ResourceRegistry.registry.flushAll();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "hv.ax(" + ')');
		}
	}

	/**
	 * Defaults to false, but the constructor overwrites it.
	 */
	public boolean useLocalPlayer = false;

	/**
	 * Set when dragging with the middle mouse button turns the camera.
	 */
	static boolean middleMouseCamera;

	/**
	 * Held by reference. The constructor accepts null without a check.
	 */
	int[] modelIds;

	short[] colorToReplaceWith;

	/**
	 * Holds the constructor's stableUid multiplied by a constant, wrapping on long overflow.
	 * Reading the field directly gives the product, not the value that was passed in.
	 */
	public long uid;

	/**
	 * Stored like the other arrays, as the same reference the caller supplied.
	 */
	short[] textureToReplaceWith;

	static boolean initialized;

	/**
	 * All arrays are kept without copying or null checks. Only uid is transformed before storage.
	 */
	public NpcOverrideData(long stableUid, int[] modelIds, short[] colorToReplaceWith, short[] textureToReplaceWith, boolean useLocalPlayer)
	{
		this.uid = stableUid * -7866170993539163891L;
		this.modelIds = modelIds;
		this.colorToReplaceWith = colorToReplaceWith;
		this.textureToReplaceWith = textureToReplaceWith;
		this.useLocalPlayer = useLocalPlayer;
	}
}
