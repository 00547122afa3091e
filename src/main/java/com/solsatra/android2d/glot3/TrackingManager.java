/*
 * Forwards tracking events to native code through a lazily created shared instance. Every AddEvent
 * overload ignores a missing native library or any exception thrown by the native call, so
 * tracking failures never reach callers. The Object[] overload unpacks positional arguments into
 * the eight-value native call.
 */
package com.solsatra.android2d.glot3;

public class TrackingManager {
   public static native void nativeTrackEvent(int action, int adID, String provider, String email, int value, int entryPoint, int gamePos, int contentID);
   public static native void smsNativeTrackEvent(int eventType, String data);

   public static TrackingManager instance;

   public static TrackingManager GetManager() {
      if (instance == null) {
    	  instance = new TrackingManager();
      }
      return instance;
   }
   
   /**
    * Ignores all of its arguments and returns the same shared instance as GetManager.
    */
   public static TrackingManager GetInstance(String gameID, String first, String second, String third, String fourth) {
	   return GetManager();
   }

   public static void AddEvent(int action, int adID, String provider, String email, int value, int entryPoint, int gamePos, int contentID) {
      try {
    	  nativeTrackEvent(action, adID, provider, email, value, entryPoint, gamePos, contentID);
      } catch (UnsatisfiedLinkError | Exception e) {}
   }

   public static void AddEvent(int productID, Object[] args) {
      // Indexes 0 through 6 are read, so a shorter array drops the event silently.
      if(args.length < 7) {
         return;
      }

      String param2 = args[1].toString();
      String param3 = args[2].toString();

      // productID becomes the action, and args[0] is the ad ID. For example, {"5", "p", "m", 1,
      // 2L, "3", 4.7} gives adID 5, value 1, entryPoint 2, gamePos 3 and contentID 4.
      AddEvent(productID, ToInt(args[0]), param2, param3, ToInt(args[3]), ToInt(args[4]), ToInt(args[5]), ToInt(args[6]));
   }

   /**
    * A string is parsed, and a non-numeric one throws NumberFormatException. A number is truncated
    * to int, so 4.7 becomes 4. Anything else, including null, gives 0.
    */
   public static int ToInt(Object oVal) {
      if(oVal instanceof String) {
         return Integer.parseInt((String)oVal);
      } else if(oVal instanceof Number) {
         return ((Number)oVal).intValue();
      } else {
         return 0;
      }
   }

   public static void AddEvent(int eventType, String data) {
      try {
         smsNativeTrackEvent(eventType, data);
      } catch (UnsatisfiedLinkError | Exception e) {
      }

   }

   /**
    * Returns the receipt unchanged and does not use extra.
    */
   public static String EncodeReceiptForTracking(String receipt, String extra) {
      return receipt;
   }
}
