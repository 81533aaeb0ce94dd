package unnamed;

/**
 * A model as the cache stores it, before lighting: vertices, triangles with their HSL colours,
 * render types, priorities, alpha and textures, and the texture triangles. It is placed, turned,
 * recoloured and merged as objects need, then lit into a Packet. As a scene entity it is lit on
 * demand with its own ambient and contrast.
 */
public class ModelData3 extends Entity3 {

	int vertexCount;
	int[] vertexX;
	int[] vertexY;
	int[] vertexZ;
	int faceCount;
	int[] faceA;
	int[] faceB;
	int[] faceC;
	short[] faceColors;
	byte[] faceRenderTypes;
	byte[] facePriorities;
	byte[] faceAlphas;
	short[] faceTextures;
	byte[] faceTextureCoords;
	byte priority;
	int textureCount;
	byte[] textureRenderTypes;
	int[] textureA;
	int[] textureB;
	int[] textureC;
	int[] vertexSkins;
	int[] faceSkins;
	short ambient;
	short contrast;
	/**
	 * Vertex normals (x, y, z and the number of faces summed) and the normal of each face drawn
	 * flat; null until applyLighting.
	 */
	int[][] vertexNormals;
	int[][] faceNormals;
	/**
	 * The lit model drawn for this one as a scene entity; null until first drawn.
	 */
	Packet cache;

	ModelData3() {
	}

	ModelData3(byte[] data) {
		// Two 0xFF bytes at the end mark the indexed format; as signed bytes they read -1.
		if (data.length >= 2 && data[data.length - 1] == -1 && data[data.length - 2] == -1) {
			this.decodeIndexed(data);
		} else if (data.length >= 2 && data[data.length - 1] == -1) {
			throw new RuntimeException("model format " + data[data.length - 2]);
		} else {
			// No marker: the plain format, with its header in the last 18 bytes.
			this.decodePlain(data);
		}
	}

	/**
	 * The model stored as the given group and file, or null while it is not loaded.
	 */
	static ModelData3 load(ArchiveLoader archive, int group, int file) {
		byte[] data = ArchiveLoader.readFile(archive, group, file, 0);
		// Null while the archive has no data for the file.
		return data == null ? null : new ModelData3(data);
	}

	/**
	 * The models of the ids merged into one, each colour of from made the one of to, lit as
	 * actors are; null while one of them is not loaded.
	 */
	static Packet loadActor(int[] ids, short[] from, short[] to) {
		ModelData3[] parts = new ModelData3[ids.length];
		for (int i = 0; i < ids.length; ++i) {
			parts[i] = load(TransformFactory.modelArchive, ids[i], 0);
			if (parts[i] == null) {
				// One missing part makes the whole result null, so a partly loaded actor is never
				// built.
				return null;
			}
		}
		ModelData3 model = new ModelData3(parts, parts.length);
		// from and to pair up by index; a null from means no recolouring.
		for (int i = 0; from != null && i < from.length; ++i) {
			model.recolor(from[i], to[i]);
		}
		// Ambient 64, contrast 768, light from (-50, -10, -50).
		return lightModel(model, 64, 768, -50, -10, -50);
	}

	/**
	 * Merges the first count models into one; their vertices are kept apart.
	 */
	ModelData3(ModelData3[] models, int count) {
		boolean renderTypes = false;
		boolean priorities = false;
		boolean alphas = false;
		boolean textures = false;
		boolean coords = false;
		boolean vertexSkins = false;
		boolean faceSkins = false;
		// -1 means no single priority has been seen yet.
		this.priority = -1;
		for (int m = 0; m < count; ++m) {
			ModelData3 model = models[m];
			if (model == null) {
				continue;
			}
			this.vertexCount += model.vertexCount;
			this.faceCount += model.faceCount;
			this.textureCount += model.textureCount;
			renderTypes |= model.faceRenderTypes != null;
			alphas |= model.faceAlphas != null;
			textures |= model.faceTextures != null;
			coords |= model.faceTextureCoords != null;
			vertexSkins |= model.vertexSkins != null;
			faceSkins |= model.faceSkins != null;
			// Per-face priorities are needed when a part has them or when two parts' single
			// priorities differ.
			if (model.facePriorities != null) {
				priorities = true;
			} else if (this.priority == -1) {
				this.priority = model.priority;
			} else if (this.priority != model.priority) {
				priorities = true;
			}
		}
		// Optional arrays exist only when some part has them; parts without get the defaults
		// below.
		this.allocate(this.vertexCount, this.faceCount, this.textureCount);
		this.faceRenderTypes = renderTypes ? new byte[this.faceCount] : null;
		this.facePriorities = priorities ? new byte[this.faceCount] : null;
		this.faceAlphas = alphas ? new byte[this.faceCount] : null;
		this.faceTextures = textures ? new short[this.faceCount] : null;
		this.faceTextureCoords = coords ? new byte[this.faceCount] : null;
		this.vertexSkins = vertexSkins ? new int[this.vertexCount] : null;
		this.faceSkins = faceSkins ? new int[this.faceCount] : null;
		int vertexBase = 0;
		int faceBase = 0;
		int textureBase = 0;
		for (int m = 0; m < count; ++m) {
			ModelData3 model = models[m];
			if (model == null) {
				continue;
			}
			for (int v = 0; v < model.vertexCount; ++v) {
				this.vertexX[vertexBase + v] = model.vertexX[v];
				this.vertexY[vertexBase + v] = model.vertexY[v];
				this.vertexZ[vertexBase + v] = model.vertexZ[v];
				if (this.vertexSkins != null) {
					// -1 for vertices of parts without skins.
					this.vertexSkins[vertexBase + v] = model.vertexSkins == null ? -1 : model.vertexSkins[v];
				}
			}
			for (int f = 0; f < model.faceCount; ++f) {
				int at = faceBase + f;
				// Indices move up by the vertices of earlier parts, so they point into the merged
				// arrays.
				this.faceA[at] = model.faceA[f] + vertexBase;
				this.faceB[at] = model.faceB[f] + vertexBase;
				this.faceC[at] = model.faceC[f] + vertexBase;
				this.faceColors[at] = model.faceColors[f];
				if (this.faceRenderTypes != null) {
					this.faceRenderTypes[at] = model.faceRenderTypes == null ? 0 : model.faceRenderTypes[f];
				}
				if (this.facePriorities != null) {
					// A part with one priority gives it to each of its faces.
					this.facePriorities[at] = model.facePriorities == null ? model.priority : model.facePriorities[f];
				}
				if (this.faceAlphas != null) {
					this.faceAlphas[at] = model.faceAlphas == null ? 0 : model.faceAlphas[f];
				}
				if (this.faceTextures != null) {
					this.faceTextures[at] = model.faceTextures == null ? -1 : model.faceTextures[f];
				}
				if (this.faceTextureCoords != null) {
					// Coordinates move up by earlier texture triangles; -1, none, stays. The byte
					// cast wraps past 127.
					this.faceTextureCoords[at] = model.faceTextureCoords == null || model.faceTextureCoords[f] == -1 ? -1 : (byte) (model.faceTextureCoords[f] + textureBase);
				}
				if (this.faceSkins != null) {
					this.faceSkins[at] = model.faceSkins == null ? -1 : model.faceSkins[f];
				}
			}
			for (int t = 0; t < model.textureCount; ++t) {
				this.textureRenderTypes[textureBase + t] = model.textureRenderTypes[t];
				// Texture triangles also name vertices, so they move up by vertexBase.
				this.textureA[textureBase + t] = model.textureA[t] + vertexBase;
				this.textureB[textureBase + t] = model.textureB[t] + vertexBase;
				this.textureC[textureBase + t] = model.textureC[t] + vertexBase;
			}
			vertexBase += model.vertexCount;
			faceBase += model.faceCount;
			textureBase += model.textureCount;
		}
	}

	/**
	 * A copy for changing: vertex positions are always copied; colours, textures and alpha are
	 * shared with the source when the matching flag is set.
	 */
	ModelData3(ModelData3 source, boolean shareVertices, boolean shareColors, boolean shareTextures, boolean shareAlphas) {
		this.vertexCount = source.vertexCount;
		this.faceCount = source.faceCount;
		this.textureCount = source.textureCount;
		// With shareVertices set the positions are aliased, not copied, so moving one model moves
		// both.
		if (shareVertices) {
			this.vertexX = source.vertexX;
			this.vertexY = source.vertexY;
			this.vertexZ = source.vertexZ;
		} else {
			this.vertexX = source.vertexX.clone();
			this.vertexY = source.vertexY.clone();
			this.vertexZ = source.vertexZ.clone();
		}
		this.faceColors = shareColors ? source.faceColors : source.faceColors.clone();
		// A null texture or alpha array stays null whatever the flag.
		this.faceTextures = shareTextures || source.faceTextures == null ? source.faceTextures : source.faceTextures.clone();
		this.faceAlphas = shareAlphas || source.faceAlphas == null ? source.faceAlphas : source.faceAlphas.clone();
		// Triangles, render types, priorities, texture triangles and skins are always aliased with
		// the source.
		this.faceA = source.faceA;
		this.faceB = source.faceB;
		this.faceC = source.faceC;
		this.faceRenderTypes = source.faceRenderTypes;
		this.facePriorities = source.facePriorities;
		this.faceTextureCoords = source.faceTextureCoords;
		this.priority = source.priority;
		this.textureRenderTypes = source.textureRenderTypes;
		this.textureA = source.textureA;
		this.textureB = source.textureB;
		this.textureC = source.textureC;
		this.vertexSkins = source.vertexSkins;
		this.faceSkins = source.faceSkins;
		this.ambient = source.ambient;
		this.contrast = source.contrast;
		// Normals are aliased too; transforms that move vertices set vertexNormals to null rather
		// than change its arrays.
		this.vertexNormals = source.vertexNormals;
		this.faceNormals = source.faceNormals;
	}

	/**
	 * A copy sharing everything but the vertex positions, for placing a cached model.
	 */
	static ModelData3 copyShared(ModelData3 model) {
		// Only positions are the copy's own, so moving it leaves the source's vertices as they
		// were.
		return new ModelData3(model, false, true, true, true);
	}

	void allocate(int vertices, int faces, int textures) {
		this.vertexX = new int[vertices];
		this.vertexY = new int[vertices];
		this.vertexZ = new int[vertices];
		this.faceA = new int[faces];
		this.faceB = new int[faces];
		this.faceC = new int[faces];
		this.faceColors = new short[faces];
		this.textureRenderTypes = new byte[textures];
		this.textureA = new int[textures];
		this.textureB = new int[textures];
		this.textureC = new int[textures];
	}

	/**
	 * Reads the vertices: one flags byte each (bits 0 to 2 tell which of x, y, z change) and the
	 * changes as signed smarts, each added to the previous vertex.
	 */
	void readVertices(AbstractBuffer flags, AbstractBuffer xs, AbstractBuffer ys, AbstractBuffer zs, AbstractBuffer skins) {
		int x = 0;
		int y = 0;
		int z = 0;
		for (int v = 0; v < this.vertexCount; ++v) {
			// One flags byte per vertex; each of the x, y and z streams advances only when its bit
			// is set.
			int flag = flags.readUnsignedByte(1);
			x += (flag & 1) != 0 ? xs.readSmartShortSigned(732261395) : 0;
			y += (flag & 2) != 0 ? ys.readSmartShortSigned(732261395) : 0;
			z += (flag & 4) != 0 ? zs.readSmartShortSigned(732261395) : 0;
			this.vertexX[v] = x;
			this.vertexY[v] = y;
			this.vertexZ[v] = z;
			if (this.vertexSkins != null) {
				// One skin byte per vertex when the model has skins.
				this.vertexSkins[v] = skins.readUnsignedByte(1);
			}
		}
	}

	/**
	 * Reads the triangles: a type byte each, then vertex indices as signed smarts relative to the
	 * last index read. Type 1 reads three, 2 and 3 keep an edge of the previous triangle, 4 keeps
	 * it with two corners swapped.
	 */
	void readFaces(AbstractBuffer types, AbstractBuffer indices) {
		int a = 0;
		int b = 0;
		int c = 0;
		int last = 0;
		for (int f = 0; f < this.faceCount; ++f) {
			int type = types.readUnsignedByte(1);
			// last carries across triangles, so every index is a change from the one read before
			// it.
			if (type == 1) {
				a = indices.readSmartShortSigned(732261395) + last;
				b = indices.readSmartShortSigned(732261395) + a;
				c = indices.readSmartShortSigned(732261395) + b;
				last = c;
			} else if (type == 2) {
				// Type 2 keeps a and turns the old c into b.
				b = c;
				c = indices.readSmartShortSigned(732261395) + last;
				last = c;
			} else if (type == 3) {
				// Type 3 keeps b and turns the old c into a.
				a = c;
				c = indices.readSmartShortSigned(732261395) + last;
				last = c;
			} else if (type == 4) {
				// Type 4 keeps a and b with the two swapped.
				int swap = a;
				a = b;
				b = swap;
				c = indices.readSmartShortSigned(732261395) + last;
				last = c;
			}
			// Any other type repeats the previous triangle.
			this.faceA[f] = a;
			this.faceB[f] = b;
			this.faceC[f] = c;
		}
	}

	static AbstractBuffer at(byte[] data, int offset) {
		AbstractBuffer buffer = new AbstractBuffer(data);
		buffer.setPosition(offset);
		return buffer;
	}

	/**
	 * The format without a marker: an 18-byte header at the end, textures given through the
	 * render type byte of each face.
	 */
	void decodePlain(byte[] data) {
		AbstractBuffer header = at(data, data.length - 18);
		this.vertexCount = header.readUnsignedShort(1);
		this.faceCount = header.readUnsignedShort(1);
		this.textureCount = header.readUnsignedByte(1);
		int hasInfo = header.readUnsignedByte(1);
		int priority = header.readUnsignedByte(1);
		int hasAlphas = header.readUnsignedByte(1);
		int hasFaceSkins = header.readUnsignedByte(1);
		int hasVertexSkins = header.readUnsignedByte(1);
		int xLength = header.readUnsignedShort(1);
		int yLength = header.readUnsignedShort(1);
		int zLength = header.readUnsignedShort(1);
		int indexLength = header.readUnsignedShort(1);
		// Sections follow one another from offset 0, where the vertex flags are; each offset marks
		// where a section starts.
		int offset = this.vertexCount;
		int typesOffset = offset;
		offset += this.faceCount;
		int prioritiesOffset = offset;
		// Priority 255 means one priority byte per face.
		if (priority == 255) {
			offset += this.faceCount;
		}
		int faceSkinsOffset = offset;
		if (hasFaceSkins == 1) {
			offset += this.faceCount;
		}
		int infoOffset = offset;
		if (hasInfo == 1) {
			offset += this.faceCount;
		}
		int vertexSkinsOffset = offset;
		if (hasVertexSkins == 1) {
			offset += this.vertexCount;
		}
		int alphasOffset = offset;
		if (hasAlphas == 1) {
			offset += this.faceCount;
		}
		int indicesOffset = offset;
		offset += indexLength;
		int coloursOffset = offset;
		// Two bytes per face colour, then six per texture triangle, three unsigned shorts.
		offset += this.faceCount * 2;
		int texturesOffset = offset;
		offset += this.textureCount * 6;
		int xOffset = offset;
		offset += xLength;
		int yOffset = offset;
		offset += yLength;
		// Nothing follows z, so its length sets no offset.
		int zOffset = offset;
		this.allocate(this.vertexCount, this.faceCount, this.textureCount);
		if (hasVertexSkins == 1) {
			this.vertexSkins = new int[this.vertexCount];
		}
		if (hasInfo == 1) {
			this.faceRenderTypes = new byte[this.faceCount];
			this.faceTextureCoords = new byte[this.faceCount];
			this.faceTextures = new short[this.faceCount];
		}
		if (priority == 255) {
			this.facePriorities = new byte[this.faceCount];
		} else {
			this.priority = (byte) priority;
		}
		if (hasAlphas == 1) {
			this.faceAlphas = new byte[this.faceCount];
		}
		if (hasFaceSkins == 1) {
			this.faceSkins = new int[this.faceCount];
		}
		this.readVertices(at(data, 0), at(data, xOffset), at(data, yOffset), at(data, zOffset), at(data, vertexSkinsOffset));
		AbstractBuffer colours = at(data, coloursOffset);
		AbstractBuffer info = at(data, infoOffset);
		AbstractBuffer priorities = at(data, prioritiesOffset);
		AbstractBuffer alphas = at(data, alphasOffset);
		AbstractBuffer faceSkins = at(data, faceSkinsOffset);
		for (int f = 0; f < this.faceCount; ++f) {
			this.faceColors[f] = (short) colours.readUnsignedShort(1);
			if (hasInfo == 1) {
				int flags = info.readUnsignedByte(1);
				// Bit 0 of the info byte: 1 draws the face flat, 0 smooth.
				this.faceRenderTypes[f] = (byte) ((flags & 1) == 1 ? 1 : 0);
				// Bit 1 marks a textured face: its colour field holds the texture id and the bits
				// above 2 hold its texture triangle; the colour becomes 127.
				if ((flags & 2) == 2) {
					this.faceTextureCoords[f] = (byte) (flags >> 2);
					this.faceTextures[f] = this.faceColors[f];
					this.faceColors[f] = 127;
				} else {
					this.faceTextureCoords[f] = -1;
					this.faceTextures[f] = -1;
				}
			}
			if (priority == 255) {
				this.facePriorities[f] = (byte) priorities.readUnsignedByte(1);
			}
			if (hasAlphas == 1) {
				this.faceAlphas[f] = (byte) alphas.readUnsignedByte(1);
			}
			if (hasFaceSkins == 1) {
				this.faceSkins[f] = faceSkins.readUnsignedByte(1);
			}
		}
		this.readFaces(at(data, typesOffset), at(data, indicesOffset));
		AbstractBuffer textures = at(data, texturesOffset);
		for (int t = 0; t < this.textureCount; ++t) {
			// This format has texture triangles of type 0 only.
			this.textureRenderTypes[t] = 0;
			this.textureA[t] = textures.readUnsignedShort(1);
			this.textureB[t] = textures.readUnsignedShort(1);
			this.textureC[t] = textures.readUnsignedShort(1);
		}
	}

	/**
	 * The format marked by two 0xFF bytes at the end: a 23-byte header before them, a render type
	 * per texture triangle first in the data, and texture ids and coordinates of their own.
	 */
	void decodeIndexed(byte[] data) {
		// 21 bytes of header fields, then the 2 marker bytes.
		AbstractBuffer header = at(data, data.length - 23);
		this.vertexCount = header.readUnsignedShort(1);
		this.faceCount = header.readUnsignedShort(1);
		this.textureCount = header.readUnsignedByte(1);
		int flags = header.readUnsignedByte(1);
		int priority = header.readUnsignedByte(1);
		int hasAlphas = header.readUnsignedByte(1);
		int hasFaceSkins = header.readUnsignedByte(1);
		int hasTextures = header.readUnsignedByte(1);
		int hasVertexSkins = header.readUnsignedByte(1);
		int xLength = header.readUnsignedShort(1);
		int yLength = header.readUnsignedShort(1);
		int zLength = header.readUnsignedShort(1);
		int indexLength = header.readUnsignedShort(1);
		int coordLength = header.readUnsignedShort(1);
		this.allocate(this.vertexCount, this.faceCount, this.textureCount);
		int simple = 0;
		int complex = 0;
		int cube = 0;
		AbstractBuffer kinds = at(data, 0);
		// The texture render types come first in the data and are counted to size the simple (type
		// 0) and complex sections.
		for (int t = 0; t < this.textureCount; ++t) {
			byte kind = this.textureRenderTypes[t] = (byte) kinds.readUnsignedByte(1);
			if (kind == 0) {
				++simple;
			}
			if (kind >= 1 && kind <= 3) {
				++complex;
			}
			if (kind == 2) {
				++cube;
			}
		}
		// The vertex flags follow one byte per texture triangle.
		int offset = this.textureCount;
		int vertexFlagsOffset = offset;
		offset += this.vertexCount;
		int renderTypesOffset = offset;
		if ((flags & 1) == 1) {
			offset += this.faceCount;
		}
		int typesOffset = offset;
		offset += this.faceCount;
		int prioritiesOffset = offset;
		if (priority == 255) {
			offset += this.faceCount;
		}
		int faceSkinsOffset = offset;
		if (hasFaceSkins == 1) {
			offset += this.faceCount;
		}
		int vertexSkinsOffset = offset;
		if (hasVertexSkins == 1) {
			offset += this.vertexCount;
		}
		int alphasOffset = offset;
		if (hasAlphas == 1) {
			offset += this.faceCount;
		}
		int indicesOffset = offset;
		offset += indexLength;
		int texturesOffset = offset;
		if (hasTextures == 1) {
			offset += this.faceCount * 2;
		}
		int coordsOffset = offset;
		offset += coordLength;
		int coloursOffset = offset;
		offset += this.faceCount * 2;
		int xOffset = offset;
		offset += xLength;
		int yOffset = offset;
		offset += yLength;
		int zOffset = offset;
		offset += zLength;
		int simpleOffset = offset;
		offset += simple * 6;
		// Simple triangles take 6 bytes each; the complex ones follow.
		int complexOffset = offset;
		if (hasVertexSkins == 1) {
			this.vertexSkins = new int[this.vertexCount];
		}
		if ((flags & 1) == 1) {
			this.faceRenderTypes = new byte[this.faceCount];
		}
		if (priority == 255) {
			this.facePriorities = new byte[this.faceCount];
		} else {
			this.priority = (byte) priority;
		}
		if (hasAlphas == 1) {
			this.faceAlphas = new byte[this.faceCount];
		}
		if (hasFaceSkins == 1) {
			this.faceSkins = new int[this.faceCount];
		}
		if (hasTextures == 1) {
			this.faceTextures = new short[this.faceCount];
			// Coordinates exist only when there are texture triangles to point at.
			if (this.textureCount > 0) {
				this.faceTextureCoords = new byte[this.faceCount];
			}
		}
		this.readVertices(at(data, vertexFlagsOffset), at(data, xOffset), at(data, yOffset), at(data, zOffset), at(data, vertexSkinsOffset));
		AbstractBuffer colours = at(data, coloursOffset);
		AbstractBuffer renderTypes = at(data, renderTypesOffset);
		AbstractBuffer priorities = at(data, prioritiesOffset);
		AbstractBuffer alphas = at(data, alphasOffset);
		AbstractBuffer faceSkins = at(data, faceSkinsOffset);
		AbstractBuffer textures = at(data, texturesOffset);
		AbstractBuffer coords = at(data, coordsOffset);
		for (int f = 0; f < this.faceCount; ++f) {
			this.faceColors[f] = (short) colours.readUnsignedShort(1);
			if ((flags & 1) == 1) {
				this.faceRenderTypes[f] = (byte) renderTypes.readUnsignedByte(1);
			}
			if (priority == 255) {
				this.facePriorities[f] = (byte) priorities.readUnsignedByte(1);
			}
			if (hasAlphas == 1) {
				this.faceAlphas[f] = (byte) alphas.readUnsignedByte(1);
			}
			if (hasFaceSkins == 1) {
				this.faceSkins[f] = faceSkins.readUnsignedByte(1);
			}
			if (hasTextures == 1) {
				// Stored plus one, so 0 reads as -1, untextured.
				this.faceTextures[f] = (short) (textures.readUnsignedShort(1) - 1);
				if (this.faceTextureCoords != null) {
					// A coordinate byte is read only for a textured face, and it is stored plus
					// one too.
					this.faceTextureCoords[f] = this.faceTextures[f] == -1 ? -1 : (byte) (coords.readUnsignedByte(1) - 1);
				}
			}
		}
		this.readFaces(at(data, typesOffset), at(data, indicesOffset));
		AbstractBuffer simpleTextures = at(data, simpleOffset);
		AbstractBuffer complexTextures = at(data, complexOffset);
		for (int t = 0; t < this.textureCount; ++t) {
			// Each kind reads its own stream, in texture order.
			AbstractBuffer source = this.textureRenderTypes[t] == 0 ? simpleTextures : complexTextures;
			this.textureA[t] = source.readUnsignedShort(1);
			this.textureB[t] = source.readUnsignedShort(1);
			this.textureC[t] = source.readUnsignedShort(1);
		}
	}

	/**
	 * Mirrors the model along z, reversing each triangle's winding so it still faces out.
	 */
	void mirror() {
		for (int v = 0; v < this.vertexCount; ++v) {
			this.vertexZ[v] = -this.vertexZ[v];
		}
		// Clones, so a copy sharing triangles with this model keeps its own.
		int[] a = this.faceA.clone();
		this.faceA = this.faceC.clone();
		this.faceC = a;
		this.vertexNormals = null;
	}

	void translate(int x, int y, int z) {
		for (int v = 0; v < this.vertexCount; ++v) {
			// Moving every vertex alike leaves the normals as they are.
			this.vertexX[v] += x;
			this.vertexY[v] += y;
			this.vertexZ[v] += z;
		}
	}

	/**
	 * Scales each axis by its factor over 128 (128 keeps the size).
	 */
	void resize(int x, int y, int z) {
		for (int v = 0; v < this.vertexCount; ++v) {
			// Integer division truncates toward zero: x 3 at factor 64 gives 1.
			this.vertexX[v] = this.vertexX[v] * x / 128;
			this.vertexY[v] = this.vertexY[v] * y / 128;
			this.vertexZ[v] = this.vertexZ[v] * z / 128;
		}
		this.vertexNormals = null;
	}

	/**
	 * A quarter turn about the y axis: (x, z) becomes (z, -x).
	 */
	void rotate90() {
		for (int v = 0; v < this.vertexCount; ++v) {
			int x = this.vertexX[v];
			this.vertexX[v] = this.vertexZ[v];
			this.vertexZ[v] = -x;
		}
		this.vertexNormals = null;
	}

	static void rotate180(ModelData3 model) {
		// A half turn: (x, z) becomes (-x, -z).
		for (int v = 0; v < model.vertexCount; ++v) {
			model.vertexX[v] = -model.vertexX[v];
			model.vertexZ[v] = -model.vertexZ[v];
		}
		model.vertexNormals = null;
	}

	/**
	 * Three quarter turns about the y axis: (x, z) becomes (-z, x).
	 */
	void rotate270() {
		for (int v = 0; v < this.vertexCount; ++v) {
			int z = this.vertexZ[v];
			this.vertexZ[v] = this.vertexX[v];
			this.vertexX[v] = -z;
		}
		this.vertexNormals = null;
	}

	void recolor(short from, short to) {
		for (int f = 0; f < this.faceCount; ++f) {
			if (this.faceColors[f] == from) {
				this.faceColors[f] = to;
			}
		}
	}

	void retexture(short from, short to) {
		// An untextured model has nothing to swap.
		if (this.faceTextures == null) {
			return;
		}
		for (int f = 0; f < this.faceCount; ++f) {
			if (this.faceTextures[f] == from) {
				this.faceTextures[f] = to;
			}
		}
	}

	/**
	 * Works out the vertex normals (summed over the smooth triangles touching each vertex) and the
	 * normals of the triangles drawn flat.
	 */
	void applyLighting() {
		// Already worked out; transforms set vertexNormals to null so that this runs again.
		if (this.vertexNormals != null) {
			return;
		}
		// Rows hold the x, y and z sums and how many smooth faces touch the vertex.
		int[][] normals = new int[4][this.vertexCount];
		int[][] flat = null;
		for (int f = 0; f < this.faceCount; ++f) {
			int a = this.faceA[f];
			int b = this.faceB[f];
			int c = this.faceC[f];
			int dx1 = this.vertexX[b] - this.vertexX[a];
			int dy1 = this.vertexY[b] - this.vertexY[a];
			int dz1 = this.vertexZ[b] - this.vertexZ[a];
			int dx2 = this.vertexX[c] - this.vertexX[a];
			int dy2 = this.vertexY[c] - this.vertexY[a];
			int dz2 = this.vertexZ[c] - this.vertexZ[a];
			// Cross product of the edges a-b and a-c.
			int nx = dy1 * dz2 - dy2 * dz1;
			int ny = dz1 * dx2 - dz2 * dx1;
			int nz = dx1 * dy2 - dx2 * dy1;
			// Halved until each part is within 8192 either way, so the sum of squares, at most 3 *
			// 8192 * 8192, fits an int.
			while (nx > 8192 || ny > 8192 || nz > 8192 || nx < -8192 || ny < -8192 || nz < -8192) {
				nx >>= 1;
				ny >>= 1;
				nz >>= 1;
			}
			int length = (int) Math.sqrt((double) (nx * nx + ny * ny + nz * nz));
			// A degenerate triangle gives length 0; 1 avoids dividing by zero.
			if (length <= 0) {
				length = 1;
			}
			// Scaled to a length of 256.
			nx = nx * 256 / length;
			ny = ny * 256 / length;
			nz = nz * 256 / length;
			int type = this.faceRenderTypes == null ? 0 : this.faceRenderTypes[f];
			// Smooth faces add to each corner's sum, type 1 keeps a normal of its own, and other
			// types add nothing.
			if (type == 0) {
				for (int corner : new int[] { a, b, c }) {
					normals[0][corner] += nx;
					normals[1][corner] += ny;
					normals[2][corner] += nz;
					++normals[3][corner];
				}
			} else if (type == 1) {
				if (flat == null) {
					// Made only when some face is flat; otherwise faceNormals stays null.
					flat = new int[3][this.faceCount];
				}
				flat[0][f] = nx;
				flat[1][f] = ny;
				flat[2][f] = nz;
			}
		}
		this.vertexNormals = normals;
		this.faceNormals = flat;
	}

	/**
	 * An HSL colour with its lightness scaled by light (out of 128), kept within 2 to 126.
	 */
	static int shade(int hsl, int light) {
		// Lightness is the low 7 bits: lightness 100 under light 64 gives 50.
		light = light * (hsl & 127) >> 7;
		if (light < 2) {
			light = 2;
		} else if (light > 126) {
			light = 126;
		}
		// The bits above the lightness are kept as they are.
		return (hsl & 65408) + light;
	}

	static int light(int ambient, int divisor, int nx, int ny, int nz, int x, int y, int z) {
		// For a vertex, divisor includes the count of normals summed, which averages them.
		return ambient + (x * nx + y * ny + z * nz) / divisor;
	}

	/**
	 * Lights the model from the direction (x, y, z): each corner of a smooth triangle gets its
	 * colour shaded by its vertex normal, a flat triangle one colour, and textured triangles their
	 * lightness alone. Render type 2 hides a triangle; type 3 draws it black.
	 */
	static Packet lightModel(ModelData3 model, int ambient, int contrast, int x, int y, int z) {
		model.applyLighting();
		int magnitude = (int) Math.sqrt((double) (x * x + y * y + z * z));
		// Contrast scaled by the light's length: (-50, -10, -50) is 71 long, so contrast 768 gives
		// 213.
		int scaled = contrast * magnitude >> 8;
		int[] colours1 = new int[model.faceCount];
		int[] colours2 = new int[model.faceCount];
		int[] colours3 = new int[model.faceCount];
		int[][] normals = model.vertexNormals;
		for (int f = 0; f < model.faceCount; ++f) {
			int type = model.faceRenderTypes == null ? 0 : model.faceRenderTypes[f];
			int alpha = model.faceAlphas == null ? 0 : model.faceAlphas[f];
			int texture = model.faceTextures == null ? -1 : model.faceTextures[f];
			// Alpha -2 draws the face black and -1 hides it, whatever its render type.
			if (alpha == -2) {
				type = 3;
			} else if (alpha == -1) {
				type = 2;
			}
			int colour = model.faceColors[f] & 65535;
			int[] corners = { model.faceA[f], model.faceB[f], model.faceC[f] };
			int[] lights = new int[3];
			if (type == 1) {
				int l = light(ambient, scaled, model.faceNormals[0][f], model.faceNormals[1][f], model.faceNormals[2][f], x, y, z);
				lights[0] = l;
				lights[1] = l;
				lights[2] = l;
			} else {
				for (int i = 0; i < 3; ++i) {
					int v = corners[i];
					// At least 1, so a vertex on no smooth face does not divide by zero.
					int count = Math.max(1, normals[3][v]);
					lights[i] = light(ambient, scaled * count, normals[0][v], normals[1][v], normals[2][v], x, y, z);
				}
			}
			if (type == 2) {
				// colours3 -2 marks a hidden face, -1 a face of one colour.
				colours3[f] = -2;
			} else if (type == 3) {
				colours1[f] = 128;
				colours3[f] = -1;
			} else if (texture == -1) {
				colours1[f] = shade(colour, lights[0]);
				colours2[f] = shade(colour, lights[1]);
				colours3[f] = type == 1 ? -1 : shade(colour, lights[2]);
			} else {
				// Textured faces keep only the light, held to 2 to 126 as shade does.
				colours1[f] = Math.max(2, Math.min(126, lights[0]));
				colours2[f] = Math.max(2, Math.min(126, lights[1]));
				colours3[f] = type == 1 ? -1 : Math.max(2, Math.min(126, lights[2]));
			}
		}
		return new Packet(model, colours1, colours2, colours3);
	}

	/**
	 * Lit with the model's own ambient and contrast, from the default light direction, once.
	 */
	@Override
	protected Packet getModel() {
		// Built on the first call and reused after that.
		if (this.cache == null) {
			this.cache = lightModel(this, this.ambient, this.contrast, -50, -10, -50);
		}
		return this.cache;
	}

	/**
	 * Drops the normals worked out for lighting; they are worked out again when needed.
	 */
	void release() {
		// applyLighting works both out again on its next call.
		this.vertexNormals = null;
		this.faceNormals = null;
	}

	/**
	 * Fits the model to the ground under it: with fade -1 every vertex moves with the ground;
	 * otherwise only vertices lower than fade do, less the higher they are.
	 */
	ModelData3 contourGround(int[][] heights, int x, int y, int z, boolean copy, int fade) {
		// With copy set, only the positions are copied; other arrays stay shared.
		ModelData3 model = copy ? new ModelData3(this, false, true, true, true) : this;
		int maxX = heights.length - 1;
		int maxZ = heights[0].length - 1;
		for (int v = 0; v < model.vertexCount; ++v) {
			int px = model.vertexX[v] + x;
			int pz = model.vertexZ[v] + z;
			int tileX = px >> 7;
			int tileZ = pz >> 7;
			// The lookup needs the next corner in x and z, so vertices on the last row or column
			// or off the grid are left alone.
			if (tileX < 0 || tileZ < 0 || tileX >= maxX || tileZ >= maxZ) {
				continue;
			}
			int fracX = px & 127;
			int fracZ = pz & 127;
			// Bilinear: heights blended across x along both z edges, then across z; fracX 64 gives
			// the mean of the two corners.
			int near = heights[tileX][tileZ] * (128 - fracX) + heights[tileX + 1][tileZ] * fracX >> 7;
			int far = heights[tileX][tileZ + 1] * (128 - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> 7;
			int ground = near * (128 - fracZ) + far * fracZ >> 7;
			if (fade == -1) {
				// Moves the vertex by how far the ground lies from the model's base y.
				model.vertexY[v] += ground - y;
			} else if (-model.vertexY[v] < fade) {
				model.vertexY[v] += (ground - y) * (fade + model.vertexY[v]) / fade;
			}
		}
		model.vertexNormals = null;
		return model;
	}
}
