package unnamed;

import javax.net.ssl.SSLSocket;

public class ConnectionState {
   public static final ConnectionState ESTABLISHED;
   public static final ConnectionState PENDING = new ConnectionState();
   /**
    * The flag of the current world that KeyConstants.selectWorld stores; the caches are cleared
    * whenever it changes.
    */
   static boolean secureLink;

   static {
      ESTABLISHED = new ConnectionState();
   }

   public static String[] handshake(SSLSocket socket) {
      try {
         // A null socket is dereferenced on purpose so that it fails with NullPointerException.
         if (null == socket) {
            socket.startHandshake();
         }

         // A non-null socket always gets null back.
         return null;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static void reset(PacketWriter writer) {
      writer.buffer.clear();
      writer.bufferSize = 0;
   }

   ConnectionState() {
   }

   public static ConnectionState[] values() {
      return new ConnectionState[]{PENDING, ESTABLISHED};
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast lets checked exceptions escape. The call never returns normally, so
      // callers write "throw" only to satisfy the compiler.
      throw (T) thrown;
   }
}
