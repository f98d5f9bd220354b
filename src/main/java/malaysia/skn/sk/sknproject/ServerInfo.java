/*
 * Server targets with int codes. findByValue maps 1 to Debug and 2 to Release, and returns null
 * for anything else, such as 3.
 */
package malaysia.skn.sk.sknproject;

public enum ServerInfo {
   Debug(1),
   Release(2);

   int value;
   ServerInfo(int value){this.value = value;}

   public static ServerInfo findByValue(int value){
      switch(value){
         case 1:
            return Debug;
         case 2:
            return Release;
      }
      return null;
   }
}
