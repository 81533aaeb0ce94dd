/*
 * Validates and submits the login form held in LoginFields, and copies ranges between PackedArrays
 * with bounds checks. LoginWidget instances carry a text, two scaled dimensions and a
 * LoginHandler.
 */
package unnamed;

public class LoginWidget {

   final String text;
   final int width;
   final int height;
   final LoginHandler size;
   public static final int BUFFER_SIZE = 2048;
   public static final int MODE_COUNT = 4;
   static final byte DEFAULT_FLAG = 0;
   static final int MAX_NAME_LENGTH = 36;

   static void submitLogin(int check) {
      try {
         // Trimming happens first, so a username of only spaces counts as empty.
         LoginFields.username = LoginFields.username.trim();
         client.updateLoginScreen(-1);
         // The username is checked before the password, so when both are empty only the username
         // message appears.
         if (LoginFields.username.isEmpty()) {
            if (check != 401204750) {
               throw new IllegalStateException();
            }
            ScriptHandler.showMessage(Strings.usernameEmptyLine1, Strings.usernameEmptyLine2, Strings.usernameEmptyLine3, -623167865);
         } else if (LoginFields.password.isEmpty()) {
            ScriptHandler.showMessage(Strings.passwordEmptyLine1, Strings.passwordEmptyLine2, Strings.passwordEmptyLine3, -623167865);
         } else {
            ScriptHandler.showMessage(Strings.submitLine1, Strings.submitLine2, Strings.submitLine3, -623167865);
            ClientState state;
            // An accepted username gives MATCHED and any other gives UNMATCHED; either way the
            // navigator then moves to state 20.
            if (Constants.settings.accepts(LoginFields.username, 1752893920)) {
               if (check != 401204750) {
                  // With a check other than 401204750, an accepted username returns here after the
                  // submit message is shown, without setting loginState or changing state.
                  return;
               }
               state = ClientState.MATCHED;
            } else {
               state = ClientState.UNMATCHED;
            }
            client.loginState = state;
            Navigator.setState(20, (byte)4);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lw.al(" + ')');
      }
   }

   /**
    * Width and height are stored multiplied by constants, while text and size are kept as given.
    */
   LoginWidget(String text, int width, int height, LoginHandler size) {
      this.text = text;
      this.width = -505236673 * width;
      this.height = height * 1814764677;
      this.size = size;
   }

   public static void showPanel(ActionPacket canvas, int check) {
      try {
         CollisionGrid.runScriptCallback(canvas, 500000, 475000, 1177516412);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lw.ac(" + ')');
      }
   }

   /**
    * Copies length elements after checking that target is the same kind as source.
    */
   public static void copyRegion(PackedArray source, PackedArray target, int sourceOffset, int targetOffset, int length, byte check) {
      try {
         ValidationUtil.checkArray(source, 292685616);
         ArrayKind.checkType(target, source.kind, false, 64);
         int sourceSize = source.getSize(-226974897);
         int targetSize = target.getSize(-226974897);
         // -1 copies everything from the offset to the end of the source
         if(-1 == length) {
            // For example, a source of size 10 with sourceOffset 4 gives a length of 6.
            length = source.getSize(-226974897) - sourceOffset;
         }

         if (0 != length) {
            if (check <= 1) {
               throw new IllegalStateException();
            }
            // Copying an array onto itself at the same offset would change nothing, so it returns
            // early.
            if (target == source) {
               if (check <= 1) {
                  return;
               }
               if (targetOffset == sourceOffset) {
                  if (check <= 1) {
                     throw new IllegalStateException();
                  }
                  return;
               }
            }
            // Every range must lie inside both arrays; anything else throws a plain
            // RuntimeException, which is then wrapped.
            if (sourceOffset >= 0) {
               if (check <= 1) {
                  return;
               }
               if (sourceOffset + length <= sourceSize) {
                  if (check <= 1) {
                     throw new IllegalStateException();
                  }
                  if (targetOffset >= 0 && targetOffset + length <= targetSize) {
                     PacketType.copy(source, sourceOffset, target, targetOffset, length, (byte)115);
                     return;
                  }
               }
            }
            throw new RuntimeException();
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lw.av(" + ')');
      }
   }
}
