/*
 * Builds the list of games already saved in the app's private files directory. get scans that
 * directory and keeps the names isGame accepts. For each one, getStoredRomNameIfAny looks for a
 * side file whose path is built from the cleaned name; if that file exists, its first line becomes
 * the display name, otherwise the cleaned name is used. Each entry carries the file's absolute
 * path as its link, which GamesListActivity later opens as a local file.
 */
package com.custom.data;

import android.content.Context;
import android.util.Log;

import com.garvalix.enigma.LibEnigmaUtils;
import com.custom.model.DataModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class LocalGames {


    /**
     * Returns an empty list when listFiles gives null, which happens when the directory cannot be
     * listed. Entry order follows listFiles, which guarantees no order.
     */
    public static List<DataModel> get(Context context) {
        File[] files = context.getFilesDir().listFiles();
        List<DataModel> out = new ArrayList<>();
        if(files == null){
            return out;
        }
        for (File file : files) {
            String fileName = file.getName();
            if (isGame(fileName)) {
                String absolutePath = file.getAbsolutePath();
                // cleanName replaces each occurrence of one decoded substring with another. It is
                // the key for the stored-name lookup and becomes the second DataModel argument,
                // the slot that PlayStoreGames fills from StoreApp.getImage.
                String cleanName = fileName.replace(LibEnigmaUtils.enigmatization(new byte[]{}), LibEnigmaUtils.enigmatization(new byte[]{}));

                String storedGameName = getStoredRomNameIfAny(context,cleanName);

                out.add(new DataModel(storedGameName,cleanName,absolutePath));
            }
        }
        return out;
    }

    /**
     * The path is files dir plus a decoded prefix, cleanName and a decoded suffix, built the same
     * way as the path that createFileContainingGameName in GamesListActivity writes to.
     */
    private static String getStoredRomNameIfAny(Context ctx, String cleanName) {
        String path =   ctx.getFilesDir() +
                        LibEnigmaUtils.enigmatization(new byte[]{}) +
                        cleanName +
                        LibEnigmaUtils.enigmatization(new byte[]{});

        File nameFile = new File(path);

        // With no side file the cleaned file name doubles as the display name.
        if (!nameFile.exists()) {
            return cleanName;
        }

        try (Scanner s = new Scanner(nameFile)) {
            // Only the first line of the side file is used as the name.
            return s.nextLine();
        }catch (FileNotFoundException e){
            // If the file cannot be opened after the exists check passed, the error is logged and
            // the method falls through to return cleanName.
            Log.e(LibEnigmaUtils.enigmatization(new byte[]{}),e.toString());
        }
        return cleanName;
    }

    private static boolean isGame(String fileName) {
        // A file counts as a game when its name contains one decoded marker and is not exactly
        // equal to a second decoded name.
        return fileName.contains(LibEnigmaUtils.enigmatization(new byte[]{})) && !fileName.equals(LibEnigmaUtils.enigmatization(new byte[]{}));
    }


}
