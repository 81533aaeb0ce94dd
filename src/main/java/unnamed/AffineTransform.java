/*
 * Holds a 3x4 float matrix in twelve fields and edits it in place: rotations about X, Y and Z mix
 * two rows, translations add to the last column, and the describe methods print it as three text
 * lines. Rotations premultiply the current matrix, so each new rotation or offset acts on the
 * result of everything applied before it. Several methods have the same bodies and differ only in
 * exception wrapping or in an unused int or byte parameter. The class also has static helpers that
 * do not touch the matrix: one starts a map load through the client state, one appends nodes to
 * bucketed linked lists, one quicksorts two parallel int arrays, and one forwards a text lookup.
 */
package unnamed;

public class AffineTransform {
    /**
     * Each mRC field is row R, column C; columns 0 to 2 form the linear part and column 3 (m03,
     * m13, m23) is the translation.
     */
    float m02;
    static int sharedCounter;
    float m10;
    float m01;
    float m11;
    float m21;
    float m23;
    /**
     * Built by the static initializer through the constructor, so it starts as identity; it is
     * public and non-final, and any caller's edits change the one shared instance.
     */
    public static AffineTransform identity;
    float m12;
    float m00;
    float m03;
    float m13;
    float m20;
    float m22;
    final static int BUCKET_SIZE = 40;

    static {
        // The result is discarded; only the next instance is kept in identity.
        new AffineTransform();
        identity = new AffineTransform();
    }

            /**
             * Adds only to column 3, so the offset is applied after the existing rotation:
             * identity followed by translate(1,2,3) gives m03=1, m13=2, m23=3, and a later
             * rotation also turns that offset. bReg is not read.
             */
            public void translate(float dx, float dy, float dz, byte bReg) {
        try {
                this.m03 += dx;
                this.m13 += dy;
                this.m23 += dz;
   }
            catch (RuntimeException e) {
			    // A RuntimeException is rethrown as the object wrapException returns, tagged with
			    // a fixed label; the other wrapped methods use the same pattern.
			    throw ExceptionWrapper.wrapException(e, "rr.ao("+ ')');
                }
    }
    
        public String describe() {
		     // Rows are joined by newlines and entries by commas, so identity gives
		     // "1.0,0.0,0.0,0.0" as its first line; toString, describeRows and describeCells build
		     // the same text.
		     return this.m00+ "," +this.m01+ "," +this.m02+ "," +this.m03+
	"\n" +this.m10+ "," +this.m11+ "," +this.m12+ "," +this.m13+  "\n" +this.m20+ "," +this.m21+
	"," +this.m22+ "," +this.m23;
    }
    
     

    public static String lookupText(CharFilter filter, int id, String key) {
        // Passes filter.table, id and key along with a fixed int to VorbisDecoder.getStringParam
        // and returns its string unchanged.
        return VorbisDecoder.getStringParam(filter.table, id, key, 13306076);
    }



    /**
     * Rotates rows 0 and 1: new row0 = cos*row0 - sin*row1 and new row1 = sin*row0 + cos*row1,
     * with row 2 left unchanged; intReg is not read.
     */
    void rotateZ(float angle, int intReg) {
        try {
		   float f1   = (float)Math.cos(angle);
		   float f2   = (float)Math.sin(angle);
		   // The copies are needed because row 0 is overwritten before row 1 is computed; without
		   // them row 1 would read the already rotated values.
		   float m00Copy = this.m00;
		   float m01Copy = this.m01;
		   float m02Copy = this.m02;
		   float m03Copy = this.m03;
		   // Example: identity with angle π/2 (cos≈0, sin≈1) ends with m00≈0, m10=1, m01=-1,
		   // m11≈0, so the x axis maps onto y.
		   this.m00 = f1 *   this.m00 - f2 *   this.m10;
		   this.m10 = f2 *   m00Copy + f1 *   this.m10;
		   this.m01 = f1 *   this.m01 - f2 *   this.m11;
		   this.m11 = f2 *   m01Copy + f1 *   this.m11;
		   this.m02 = f1 *   this.m02 - f2 *   this.m12;
		   this.m12 = f2 *   m02Copy + f1 *   this.m12;
		   this.m03 = f1 *   this.m03 - f2 *   this.m13;
		   this.m13 = f2 *   m03Copy + f1 *   this.m13;
		   
                } catch (RuntimeException e) {throw ExceptionWrapper.wrapException(e, "rr.af(" + ')'); }
    }
    
     /**
      * Does nothing when catapulting is true and both chunk coordinates already match the current
      * level and region values; in every other case it replaces any running load with a new
      * started SceneLoadTask.
      */
     static final void loadMap(int chunkX, int chunkY, boolean catapulting, byte ignored) {
     if(!catapulting || chunkX != BezierConstants.level* 1603097057 || chunkY != SceneConstants.regionId* 1888839821)
     {
     
     // With assertions on, an overlapping load is a hard error; with them off, the old load is
     // logged, cancelled and reported before being replaced.
     if(!client.$assertionsOff && client.activeMapLoad != null)
          throw new AssertionError();
         if(client.activeMapLoad != null) {
          client.logger.error("Loading map {},{},{} while another map load is in progress!", new Object[] {
           Integer.valueOf(chunkX),Integer.valueOf(chunkY),Boolean.valueOf(catapulting)
               });
          client.activeMapLoad.cancel();
          Clock.logClientError("concurrent map load", null, (short) 0);
        }
       SceneLoadTask task = new SceneLoadTask(client.drawCallbacks, client.loadConfig, AuthToken.mainView,
                 StateSnapshot.capture(true));
         // The base is the chunk coordinate minus 6, times 8: chunkX 50 gives baseX 352.
         task.baseX = (chunkX - 6) * 8;
         task.baseY = (chunkY - 6) * 8;
         task.level = chunkX;
         task.regionId = chunkY;
         task.savedValue = AuthToken.mainView.plane* 267563645;
        if(!client.$assertionsOff && client.mapLoadQueued)
          throw new AssertionError();
      
        // In any game state other than 30 the load begins at once through beginMapLoad, which is
        // asserted to leave the state at 25, and the pending scene is dropped; in state 30 the
        // render lock is taken and the load is only flagged as queued.
        if(client.gameState* 258007965 != 30) {
          client.beginMapLoad(task);
         if(!client.$assertionsOff && client.gameState* 258007965 != 25)
          throw new AssertionError();
         client.pendingScene = null;
         } else {
          client.renderLock.acquire();
          client.mapLoadQueued = true;
         AuthToken.mainView.plane = AuthToken.mainView.latestRevision* 48355029;
        if(!client.$assertionsOff && client.pendingScene != null)
          throw new AssertionError();
      }
      // Set before start(), so a call that comes while this task runs sees it as the load in
      // progress.
      client.activeMapLoad = task;
         task.start();
       }
      
      }

    /**
     * Writes the identity matrix: zeros off the diagonal and in the translation column, ones on
     * the diagonal; clearToIdentity, makeIdentity and loadIdentity do the same.
     */
    void resetToIdentity() {
                this.m23 = 0.0F;
                this.m13 = 0.0F;
                this.m03 = 0.0F;
                this.m12 = 0.0F;
                this.m02 = 0.0F;
                this.m21 = 0.0F;
                this.m01 = 0.0F;
                this.m20 = 0.0F;
                this.m10 = 0.0F;
                this.m22 = 1.0F;
                this.m11 = 1.0F;
                this.m00 = 1.0F;
    }

            @Override
            public String toString() {
         try {
              return this.m00+ "," +this.m01+ "," +this.m02+ "," +this.m03+
	"\n" +this.m10+ "," +this.m11+ "," +this.m12+ "," +this.m13+ "\n" +this.m20+ "," +this.m21+
	"," +this.m22+ "," +this.m23;
                } catch (RuntimeException e) {throw ExceptionWrapper.wrapException(e, "rr.toString(" + ')'); }
    }
    
     void clearToIdentity() {
                this.m23 = 0.0F;
                this.m13 = 0.0F;
                this.m03 = 0.0F;
                this.m12 = 0.0F;
                this.m02 = 0.0F;
                this.m21 = 0.0F;
                this.m01 = 0.0F;
                this.m20 = 0.0F;
                this.m10 = 0.0F;
                this.m22 = 1.0F;
                this.m11 = 1.0F;
                this.m00 = 1.0F;
   }
   
    public String describeRows() {
		  return   this.m00+ "," +this.m01+ "," +this.m02+ "," +this.m03+
	"\n" +this.m10+ "," +this.m11+ "," +this.m12+ "," +this.m13+ "\n" +this.m20+ "," +this.m21+
	"," +this.m22+ "," +this.m23;
    }
    
    public String describeCells() {
	     return	this.m00+ "," +this.m01+ "," +this.m02+ "," +this.m03+
	"\n" +this.m10+ "," +this.m11+ "," +this.m12+ "," +this.m13+ "\n" +this.m20+ "," +this.m21+
	"," +this.m22+ "," +this.m23;
    }

    /**
     * Same identity reset, but wrapped for exceptions; the constructor and reset() use it, so
     * every new transform starts as identity. bReg is not read.
     */
    void setIdentity(byte bReg) {
         try {
          this.m23 = 0.0F;
                this.m13 = 0.0F;
                this.m03 = 0.0F;
                this.m12 = 0.0F;
                this.m02 = 0.0F;
                this.m21 = 0.0F;
                this.m01 = 0.0F;
                this.m20 = 0.0F;
                this.m10 = 0.0F;
                this.m22 = 1.0F;
                this.m11 = 1.0F;
                this.m00 = 1.0F;
   }
    
   catch (RuntimeException e) {
			      throw ExceptionWrapper.wrapException(e, "rr.ac("+ ')');
 }
    }

    public void reset() {
        setIdentity((byte)-114);
    }

    void makeIdentity() {
                this.m23 = 0.0F;
                this.m13 = 0.0F;
                this.m03 = 0.0F;
                this.m12 = 0.0F;
                this.m02 = 0.0F;
                this.m21 = 0.0F;
                this.m01 = 0.0F;
                this.m20 = 0.0F;
                this.m10 = 0.0F;
                this.m22 = 1.0F;
                this.m11 = 1.0F;
                this.m00 = 1.0F;
  }
   
    /**
     * Rotates rows 1 and 2 in the same pattern: row1 = cos*row1 - sin*row2 and row2 = sin*row1 +
     * cos*row2, with row 0 unchanged. The copies of row 1 are kept for the same reason as in
     * rotateZ.
     */
    public void rotateX(float angle, int intReg) {
        try {	   	   	   	   	   
		   float f1    = (float)Math.cos(angle);
		    float f2   = (float)Math.sin(angle);
		   float m10Copy = this.m10;
		   float m11Copy = this.m11;
		   float m12Copy = this.m12;
		   float m13Copy = this.m13;
		   this.m10 = f1 * this.m10 - 
		     f2 * this.m20;
		   this.m20 = f2 * m10Copy + 
		     f1 * this.m20;
		   this.m11 = f1 * this.m11 - 
		     f2 * this.m21;
		   this.m21 = f2 * m11Copy + 
		     f1 * this.m21;
		   this.m12 = f1 * this.m12 - 
		     f2 * this.m22;
		   this.m22 = f2 * m12Copy + 
		     f1 * this.m22;
		   
		   this.m13 = f1 * this.m13 - 
		     f2 * this.m23;
		   this.m23 = f2 * m13Copy + 
		     f1 * this.m23;
		   
                } catch (RuntimeException e) {throw ExceptionWrapper.wrapException(e, "rr.ax(" + ')'); }
    }

    void loadIdentity() {
                this.m23 = 0.0F;
                this.m13 = 0.0F;
                this.m03 = 0.0F;
                this.m12 = 0.0F;
                this.m02 = 0.0F;
                this.m21 = 0.0F;
                this.m01 = 0.0F;
                this.m20 = 0.0F;
                this.m10 = 0.0F;
                this.m22 = 1.0F;
                this.m11 = 1.0F;
                this.m00 = 1.0F;
   }

    public static void rotateY(AffineTransform r, float angle, int intReg) {
    // a null transform deliberately fails here with a NullPointerException
    if(r  == null) {
         r.rotateYAlt(angle, intReg);
          return;
      } 
	try {         
		   float f1   = (float)Math.cos(angle);
		   float f2   = (float)Math.sin(angle);
		   // Rows 0 and 2 use the opposite sign: row0 = cos*row0 + sin*row2 and row2 = cos*row2 -
		   // sin*row0. At π/2, identity gives m02=1 and m20=-1.
		   float m00Copy = r.m00;
		   float m01Copy = r.m01;
		   float m02Copy = r.m02;
		   float m03Copy = r.m03;
		   r.m00 =  f1 * r.m00 + f2 * r.m20;
		   r.m20 =  f1 * r.m20 - f2 * m00Copy;
		   r.m01 =  f1 * r.m01 + f2 * r.m21;
		   r.m21 =  f1 * r.m21 - f2 * m01Copy;
		   r.m02 =  f1 * r.m02 + r.m22 * f2;
		   r.m22 =  f1 * r.m22 - f2 * m02Copy;
			r.m03 =  f1 * r.m03 + r.m23 * f2;
		   r.m23 =  f1 * r.m23 - f2 * m03Copy;
		   
                } catch (RuntimeException e) {throw ExceptionWrapper.wrapException(e, "rr.ah(" + ')'); }
    }

    /**
     * Same arithmetic as rotateX(float, int) but without exception wrapping; rotateXAlt is
     * identical.
     */
    public void rotateXDirect(float angle) {
	   	   	   	   	   
		   float f1   = (float)Math.cos(angle);
		   float f2   = (float)Math.sin(angle);
		   float m10Copy = this.m10;
		   float m11Copy = this.m11;
		   float m12Copy = this.m12;
		   float m13Copy = this.m13;
		   this.m10 = f1 * this.m10 - 
		     f2 * this.m20;
		   this.m20 = f2 * m10Copy + 
		     f1 * this.m20;
		   this.m11 = f1 * this.m11 - 
		     f2 * this.m21;
		   this.m21 = f2 * m11Copy + 
		     f1 * this.m21;
		   this.m12 = f1 * this.m12 - 
		     f2 * this.m22;
		   this.m22 = f2 * m12Copy + 
		     f1 * this.m22;
		   
		   this.m13 = f1 * this.m13 - 
		     f2 * this.m23;
		   this.m23 = f2 * m13Copy + 
		     f1 * this.m23;
		   
    }

    /**
     * The int argument is a fixed value and is not read by the target method.
     */
    public void rotateX(float angle) {
         rotateX(angle, 1792917094);
    }

    public void rotateXAlt(float angle)    {
		   float f1   = (float)Math.cos(angle);
		   float f2   = (float)Math.sin(angle);
		   float m10Copy = this.m10;
		   float m11Copy = this.m11;
		   float m12Copy = this.m12;
		   float m13Copy = this.m13;
		   this.m10 = f1 * this.m10 - 
		     f2 * this.m20;
		   this.m20 = f2 * m10Copy + 
		     f1 * this.m20;
		   this.m11 = f1 * this.m11 - 
		     f2 * this.m21;
		   this.m21 = f2 * m11Copy + 
		     f1 * this.m21;
		   this.m12 = f1 * this.m12 - 
		     f2 * this.m22;
		   this.m22 = f2 * m12Copy + 
		     f1 * this.m22;
		   
		   this.m13 = f1 * this.m13 - 
		     f2 * this.m23;
		   this.m23 = f2 * m13Copy + 
		     f1 * this.m23;
		   
    }

    public void translate(float dx, float dy, float dz) {
        translate(dx, dy, dz, (byte)0);
    }
    
    /**
     * Same formula as rotateZ without exception wrapping; rotateZCopy and rotateZInline are
     * identical.
     */
    void rotateZAlt(float angle) {
           float f1 = (float)Math.cos(angle);
		   float f2   = (float)Math.sin(angle);
		   float m00Copy = this.m00;
		   float m01Copy = this.m01;
		   float m02Copy = this.m02;
		   float m03Copy = this.m03;
		   this.m00 = f1 *   this.m00 - f2 *   this.m10;
		   this.m10 = f2 *   m00Copy + f1 *   this.m10;
		   this.m01 = f1 *   this.m01 - f2 *   this.m11;
		   this.m11 = f2 *   m01Copy + f1 *   this.m11;
		   this.m02 = f1 *   this.m02 - f2 *   this.m12;
		   this.m12 = f2 *   m02Copy + f1 *   this.m12;
		   this.m03 = f1 *   this.m03 - f2 *   this.m13;
		   this.m13 = f2 *   m03Copy + f1 *   this.m13;
    }

    public AffineTransform() {
        setIdentity((byte)-114);
    }

    public void rotateY(float angle) {
        rotateY(this, angle, -1545348981);
    }
    
    void rotateZCopy(float angle) {
        float f1 = (float)Math.cos(angle);
		   float f2   = (float)Math.sin(angle);
		   float m00Copy = this.m00;
		   float m01Copy = this.m01;
		   float m02Copy = this.m02;
		   float m03Copy = this.m03;
		   this.m00 = f1 *   this.m00 - f2 *   this.m10;
		   this.m10 = f2 *   m00Copy + f1 *   this.m10;
		   this.m01 = f1 *   this.m01 - f2 *   this.m11;
		   this.m11 = f2 *   m01Copy + f1 *   this.m11;
		   this.m02 = f1 *   this.m02 - f2 *   this.m12;
		   this.m12 = f2 *   m02Copy + f1 *   this.m12;
		   this.m03 = f1 *   this.m03 - f2 *   this.m13;
		   this.m13 = f2 *   m03Copy + f1 *   this.m13;
    }
    
    public void rotateZ(float angle) {
        rotateZ(angle, 271087354);
    }
 
    /**
     * Same effect as translate; offsetBy and moveBy are identical too.
     */
    public void translateBy(float dx, float dy, float dz) {
                this.m03 += dx;
                this.m13 += dy;
                this.m23 += dz;
    }
    
    public void offsetBy(float dx, float dy, float dz) {
               this.m03 += dx;
                this.m13 += dy;
                this.m23 += dz;
    }
    

    public void moveBy(float dx, float dy, float dz) {
               this.m03 += dx;
                this.m13 += dy;
                this.m23 += dz;
    }
    
    // appends the node to the tail of the bucket chosen by key >> 5
    public static void appendNode(NodeTable table, LinkedNode2 node, int key) {
    // key >> 5 gives the bucket: key 100 maps to bucket 3, and keys 0 to 31 share bucket 0. A
    // negative key gives a negative index and an ArrayIndexOutOfBoundsException.
    int bucket = key >> 5;
           LinkedNode2 tail = table.tails[bucket];
             // In an empty bucket the node also becomes the head; otherwise it is linked after the
             // old tail. In both cases it becomes the new tail, and its own next is left
             // unchanged.
             if(null == tail)
                table.heads[bucket] = node;
         else
               tail.next = node;
      table.tails[bucket] = node;
       node.key = key;
    }
    
    
    void rotateZInline(float angle) {

		   float f1 = (float)Math.cos(angle);
		   float f2   = (float)Math.sin(angle);
		   float m00Copy = this.m00;
		   float m01Copy = this.m01;
		   float m02Copy = this.m02;
		   float m03Copy = this.m03;
		   this.m00 = f1 *   this.m00 - f2 *   this.m10;
		   this.m10 = f2 *   m00Copy + f1 *   this.m10;
		   this.m01 = f1 *   this.m01 - f2 *   this.m11;
		   this.m11 = f2 *   m01Copy + f1 *   this.m11;
		   this.m02 = f1 *   this.m02 - f2 *   this.m12;
		   this.m12 = f2 *   m02Copy + f1 *   this.m12;
		   this.m03 = f1 *   this.m03 - f2 *   this.m13;
		   this.m13 = f2 *   m03Copy + f1 *   this.m13;
    }

    // quicksorts array[lo..hi] ascending, applying the same swaps to scratch
    public static void sortPairs(int[] array, int[] scratch, int lo, int hi, int intReg) {
        try {
            if(lo < hi)  {
                 // Any call with intReg at or below 993901363 returns without sorting; the
                 // recursive calls pass larger constants, so they keep going.
                 if(intReg <= 993901363) return;
               // Lomuto partition: the middle element is the pivot and is swapped to hi, smaller
               // elements are moved in front of store, and every swap is repeated on scratch so
               // the pairs stay aligned.
               int mid = (hi + lo) / 2;
                int store = lo;
                int val = array[mid];
                array[mid] = array[hi];
               array[hi] = val;
               int valScratch = scratch[mid];
                scratch[mid] = scratch[hi];
               scratch[hi] = valScratch;
               
               // When offset is 1, offset & index is 1 only at odd indices, so values equal to the
               // pivot go left at odd indices and right at even ones. A pivot of Integer.MAX_VALUE
               // uses 0 so that val + 1 cannot overflow to Integer.MIN_VALUE.
               int offset = (val == 2147483647)?0:1;
               
               for(int index = lo; index < hi; index++) {
                    if (intReg <= 993901363) return;
                   // Example: with pivot 5, a 5 at index 3 passes (5 < 6) and moves left, while a
                   // 5 at index 4 fails (5 < 5) and stays.
                   if (array[index] < val + (offset & index)) {
                         if(intReg <= 993901363) return;
                        int arrScratch = array[index];
                           array[index] = array[store];
                             array[store] = arrScratch;
                            int scratchScratch = scratch[index];
                              scratch[index] = scratch[store];
                             scratch[store++] = scratchScratch;
                      }
                  }
     	         // The pivot is placed at store and excluded from both recursive calls; ranges
     	         // with lo >= hi, including empty and single-element ones, do nothing.
     	         array[hi] = array[store];
               array[store] = val;
                scratch[hi] = scratch[store];
                scratch[store] = valScratch;
                sortPairs(array, scratch, lo, store -1, 1005551112);
                sortPairs(array, scratch, 1 + store, hi, 1455003967);
            }
      } catch (RuntimeException e) {
			      throw ExceptionWrapper.wrapException(e, "rr.ad("+ ')');
        }
    
    }
    
	/**
	 * Same row 0 and row 2 rotation as the static rotateY, applied to this.
	 */
	public void rotateYAlt(float angle, int intReg)  {
		   try {
		      float f1 = (float)Math.cos(angle);
		      float f2   = (float)Math.sin(angle);
		      float m00Copy = this.m00;
		      float m01Copy = this.m01;
		      float m02Copy = this.m02;
		      float m03Copy = this.m03;
		      this.m00 =  f1 * this.m00 + f2 * this.m20;
		   this.m20 =  f1 * this.m20 - f2 * m00Copy;
		   this.m01 =  f1 * this.m01 + f2 * this.m21;
		   this.m21 =  f1 * this.m21 - f2 * m01Copy;
		   this.m02 =  f1 * this.m02 + f2 * this.m22;
		   this.m22 =  f1 * this.m22 - f2 * m02Copy;
		   this.m03 =  f1 * this.m03 + f2 * this.m23;
		   this.m23 =  f1 * this.m23 - f2 * m03Copy;
		   
                } catch (RuntimeException e) {throw ExceptionWrapper.wrapException(e, "rr.af(" + ')'); }
		   
    }


}
