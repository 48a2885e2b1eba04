import bsh.Interpreter;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * BagsLauncher - Sets up a Beanshell interpreter with the BAGS environment,
 * user and game properties, and runs the game.
 */
public class BagsLauncher
{

  /**
   * @param args the command line arguments. The optional first argument is the jar file name.
   */
  public static void main(String[] args)
  {
  
    Interpreter interpreter;
    String gamesDir;
    String gameId;
    
    try {
      
      // Get the relevant environment variables.
      String bagsHome = System.getenv("BAGS_HOME");
      // BAGS_HOME must be set, or replaceAll below throws and the launch ends in the outer catch.
      String bagsGames = System.getenv("BAGS_GAMES");
      
      // Start a Beanshell interpreter.
      interpreter = new Interpreter();
      
      // Save environment information in Beanshell.
      interpreter.set("BAGS_HOME", bagsHome);
      interpreter.set("BAGS_GAMES", bagsGames);
      
      // Here's where we look for a command line argument.
      if (args.length > 0) {
        // jarFileName is always defined, set to an empty string when no argument is given.
        interpreter.set("jarFileName",args[0]);
      }
      else {
        interpreter.set("jarFileName", "");
      }
      
      // Convert backslashes to forward slashes for use in the cd() call.
      String bagsHomeSlashes = bagsHome.replaceAll("\\\\", "/");
      
      // The working directory is changed before BAGSMain.bsh is sourced by its relative name.
      interpreter.eval("cd(\"" + bagsHomeSlashes + "/bin" + "\")");
      
      // Source BAGSMain.bsh
      interpreter.source("BAGSMain.bsh");
      
      // Grab our game id from the interpreter.
      gameId = (String)interpreter.get("bagsMain.gameId");
      // Read back from the interpreter, so the value may differ from the environment. It is joined
      // to gameId with no separator, e.g. "/games/" + "g1" + "/bags.properties".
      gamesDir = (String)interpreter.get("BAGS_GAMES");
      
      // If HOME is unset, new File(null) throws and the launch stops.
      String home = System.getenv("HOME");
      File homeObj = new File(home);
      Properties rcProps = new Properties();
      
      // File .bagsrc is optional.
      if (homeObj.isDirectory() && (new File(home + "/.bagsrc")).exists()) {
        
        // A failure reading .bagsrc is only printed, and the launch continues.
        try (FileInputStream rcIn = new FileInputStream(home + "/.bagsrc")) {
          rcProps.load(rcIn);
          
          Enumeration names = rcProps.propertyNames();
          while(names.hasMoreElements()) {
          
            String theName=(String)names.nextElement();
            String theProperty = rcProps.getProperty(theName);
            
            // Put the property in the Bsh interpreter.
            interpreter.set(theName,theProperty);
          }
        }
        catch(Exception e) {
          e.printStackTrace();
        }
      }
      
      //Load the properties of the game.
      Properties props = new Properties();
      // Game properties are set after .bagsrc, so a game value overwrites a user value of the same
      // name.
      try (FileInputStream propsIn = new FileInputStream(gamesDir + gameId + "/bags.properties")) {
        props.load(propsIn);
      }
      
      Enumeration names = props.propertyNames();
      while(names.hasMoreElements()) {
      
        String theName=(String)names.nextElement();
        String theProperty = props.getProperty(theName);
        interpreter.set(theName,theProperty);
      }
      
      // Runs only if every earlier step succeeded. Any exception is printed and main returns.
      interpreter.eval("bagsMain.runGame()");
      
    }
    catch(Exception e) {
      e.printStackTrace();
    }
     
  }
  
  
  
  
}
