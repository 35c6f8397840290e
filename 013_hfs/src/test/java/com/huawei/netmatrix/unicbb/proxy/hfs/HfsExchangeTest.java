/*
 * Runs HFSWriter, HFSReader, CollectDataPuller and HFSFileUtil against a temporary root set
 * through unicbb.hfs.dir, where the tests expect a server tree for stored files and a local tree
 * for working copies. The writer stores records per model in data files listed in data_index.json;
 * the reader and puller fetch them back by model and collect object, and the file utilities copy
 * files each way and delete overdue or cleared ones.
 */
package com.huawei.netmatrix.unicbb.proxy.hfs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.proxy.hfs.model.DataIndex;
import com.huawei.netmatrix.unicbb.proxy.hfs.model.DataItem;
import com.huawei.netmatrix.unicbb.proxy.hfs.model.ResoreHFSFileType;
import com.huawei.netmatrix.unicbb.proxy.hfs.puller.CollectDataPuller;
import com.huawei.netmatrix.unicbb.proxy.hfs.util.HFSFileUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HfsExchangeTest {
    /**
     * Static and shared by every test, so tests use different collect objects such as ctrl-1 and
     * ctrl-2 to keep their data apart.
     */
    @TempDir
    static Path hfsDir;

    @BeforeAll
    static void pointHfsAtTempDir() {
        System.setProperty("unicbb.hfs.dir", hfsDir.toString());
    }

    /**
     * Writes one record under the default model STATICL3VPNBASE and one under L2VPN, then expects
     * send to return 0.
     */
    private static HFSWriter writeTwoModels(String ctrl) throws ServiceException {
        HFSWriter writer = new HFSWriter(ctrl, "STATICL3VPNBASE");
        writer.write(Collections.singletonMap("name", "vpn-a"));
        writer.write("L2VPN", Collections.singletonMap("name", "vpn-b"));
        assertEquals(0, writer.send());
        return writer;
    }

    @Test
    void writerSendsDataFilesAndIndexToHfs() throws Exception {
        HFSWriter writer = writeTwoModels("ctrl-1");
        // The directory is expected to be super/unicbb, an eight-digit segment, the collect
        // object, then at least one more character.
        assertTrue(writer.getDirectory().matches("super/unicbb/\\d{8}/ctrl-1/.+"));

        Path server = hfsDir.resolve("server").resolve(writer.getDirectory());
        JsonNode datas = new ObjectMapper().readTree(server.resolve("data_index.json").toFile()).get("datas");
        assertEquals(2, datas.size());
        // Data file names start with the model in file form, staticl3vpnBase or l2vpn, then an
        // underscore, and end in .json.
        datas.fieldNames().forEachRemaining(name -> assertTrue(name.matches("(staticl3vpnBase|l2vpn)_.+\\.json")));
        for (Map.Entry<String, JsonNode> entry : (Iterable<Map.Entry<String, JsonNode>>) datas::fields) {
            assertEquals("ctrl-1", entry.getValue().get("collectObjID").asText());
            String model = entry.getValue().get("modelName").asText();
            assertEquals(entry.getKey().startsWith("l2vpn") ? "L2VPN" : "STATICL3VPNBASE", model);
            assertTrue(FileUtils.readFileToString(server.resolve(entry.getKey()).toFile(), StandardCharsets.UTF_8)
                .contains(model.equals("L2VPN") ? "vpn-b" : "vpn-a"));
        }
    }

    @Test
    void readerAndPullerGiveLocalFilesPerModel() throws Exception {
        HFSWriter writer = writeTwoModels("ctrl-2");
        // Removes the local copies left by writing, so what follows must come from the server
        // tree.
        FileUtils.deleteDirectory(hfsDir.resolve("local").toFile());

        // The model is named in its file form; the index is expected to hold only that model's one
        // item, with a readable local path.
        DataIndex index = new HFSReader("staticl3vpnBase", writer.getDirectory(), "ctrl-2").getDataIndex();
        assertEquals(1, index.getDatas().size());
        DataItem item = index.getDatas().values().iterator().next();
        assertTrue(FileUtils.readFileToString(new File(item.getFilePath()), StandardCharsets.UTF_8).contains("vpn-a"));

        Map<ResoreHFSFileType, List<String>> files =
                new CollectDataPuller(writer.getDirectory(), "ctrl-2").pullAllFile();
        assertEquals(1, files.get(ResoreHFSFileType.STATICL3VPNBASE).size());
        assertTrue(FileUtils.readFileToString(new File(files.get(ResoreHFSFileType.L2VPN).get(0)), StandardCharsets.UTF_8)
            .contains("vpn-b"));
        // A collect object with no written data yields only empty lists.
        assertTrue(new CollectDataPuller(writer.getDirectory(), "ctrl-9").pull().values().stream()
                .allMatch(List::isEmpty));
    }

    @Test
    void readerWithoutIndexFails() {
        // The directory exists but has no data_index.json, so getDataIndex must throw
        // ServiceException.
        HFSHelper.mkdirs("super/empty");
        assertThrows(ServiceException.class, () -> new HFSReader("L2VPN", "super/empty", "c").getDataIndex());
    }

    @Test
    void fileUtilSyncsAndCleansOverdueFiles() throws Exception {
        String local = HFSFileUtil.getHfsFilePath("export");
        // Files.write below needs this directory to exist, so getHfsFilePath is relied on to
        // create local/super/var/export.
        assertEquals(hfsDir.resolve("local/super/var/export").toString(), local);
        Path fresh = Files.write(Paths.get(local, "fresh.json"), "{}".getBytes(StandardCharsets.UTF_8));
        // Syncing returns the path relative to the local root and places a copy in the server
        // tree; a path outside the local root returns an empty string.
        assertEquals("super/var/export/fresh.json", HFSFileUtil.syncDataFileToHFS(fresh.toString()));
        Path serverCopy = hfsDir.resolve("server/super/var/export/fresh.json");
        assertTrue(Files.exists(serverCopy));
        assertEquals("", HFSFileUtil.syncDataFileToHFS("/elsewhere/fresh.json"));

        // Changing the server copy and syncing the directory back is expected to overwrite the
        // local file.
        Files.write(serverCopy, "{\"v\":2}".getBytes(StandardCharsets.UTF_8));
        HFSFileUtil.syncHfsFile2Local("super/var/export");
        assertEquals("{\"v\":2}", FileUtils.readFileToString(fresh.toFile(), StandardCharsets.UTF_8));

        File oldDir = new File(local, "old");
        assertTrue(oldDir.mkdir());
        File oldFile = Files.write(new File(oldDir, "old.json").toPath(), new byte[0]).toFile();
        // Both the file and its directory are dated four days back; the fresh file keeps the
        // current time and must survive.
        long fourDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4);
        assertTrue(oldFile.setLastModified(fourDaysAgo) && oldDir.setLastModified(fourDaysAgo));
        HFSFileUtil.deleteOverdueFile(new File(local));
        assertFalse(oldDir.exists());
        assertTrue(Files.exists(fresh));

        HFSFileUtil.clear("super/var/export");
        assertFalse(new File(local).exists());
        assertFalse(Files.exists(serverCopy));
    }
}
