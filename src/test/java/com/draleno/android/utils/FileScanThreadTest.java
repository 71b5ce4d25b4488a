/*
 * Builds a small tree in a temporary folder, subclasses FileScanThread so every callback appends a
 * line to a shared list, runs the scan and checks the order of those lines. The list is
 * synchronized because callbacks run on the scan thread while the test thread reads the list after
 * join. Only the order across roots and the first and last events are fixed; entries inside one
 * root are compared as a set because directory listing order is not.
 */
package com.draleno.android.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** FileScanThread walks each root on its own thread and reports the folders, the files with the wanted suffixes and the rest. */
public class FileScanThreadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void reportsWhatItFindsUnderEachRoot() throws Exception {
        File photos = folder.newFolder("photos");
        File trip = new File(photos, "trip");
        File docs = folder.newFolder("docs");
        // newFolder only creates directories under the temporary root, so the nested folder is
        // made by hand.
        assertEquals(true, trip.mkdir());
        for (File file : new File[]{new File(photos, "a.jpg"), new File(trip, "b.png"), new File(trip, "notes.txt"), new File(docs, "c.jpg")}) {
            assertEquals(true, file.createNewFile());
        }
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        FileScanThread scan = new FileScanThread() {
            @Override
            protected void onRootStart(File directory) {
                events.add("start " + directory.getName());
            }

            @Override
            protected void onRootEnd(File directory) {
                events.add("end " + directory.getName());
            }

            @Override
            protected void onDirectory(File directory) {
                events.add("folder " + directory.getName());
            }

            @Override
            protected void onMatch(File file) {
                events.add("match " + file.getName());
            }

            @Override
            protected void onSkip(File file) {
                events.add("skip " + file.getName());
            }

            @Override
            protected void onFinish() {
                events.add("finish");
            }
        };
        // Only .jpg and .png count as matches; notes.txt should come back as a skip.
        scan.addSuffixes(".jpg", ".png");
        scan.addRoots(photos, docs);
        scan.start();
        // The 30 second limit keeps a hung scan from blocking the test; the assertions then fail
        // instead.
        scan.join(30000);

        // The root itself is reported as a folder right after its start event.
        assertEquals(Arrays.asList("start photos", "folder photos"), events.subList(0, 2));
        assertEquals(Arrays.asList("end docs", "finish"), events.subList(events.size() - 2, events.size()));
        int docsStart = events.indexOf("start docs");
        // All of photos, including its subfolder, ends before docs starts, so callbacks of two
        // roots never interleave here.
        assertEquals("end photos", events.get(docsStart - 1));
        assertEquals(set("folder photos", "folder trip", "match a.jpg", "match b.png", "skip notes.txt"),
                new HashSet<>(events.subList(1, docsStart - 1)));
        // docs has a single file, so its order is fixed: the folder, then the match.
        assertEquals(Arrays.asList("folder docs", "match c.jpg"), events.subList(docsStart + 1, docsStart + 3));
    }

    private static Set<String> set(String... items) {
        return new HashSet<>(Arrays.asList(items));
    }
}
