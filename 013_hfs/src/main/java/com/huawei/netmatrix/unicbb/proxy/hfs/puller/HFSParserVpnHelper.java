/*
 * Reads the HFS data index file from a local directory and narrows it to one controller's VPN
 * data. getDataIndex parses data_index.json in a directory and rewrites each entry key from a
 * relative path to a full local path. getVPNDataIndexOfController then copies into a new DataIndex
 * only the entries whose model name is a known file type and whose collect object ID matches the
 * controller. All methods are static and keep no state.
 */
package com.huawei.netmatrix.unicbb.proxy.hfs.puller;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.ParamCheckException;
import com.huawei.netmatrix.unicbb.model.util.enums.EnumUtil;
import com.huawei.netmatrix.unicbb.proxy.hfs.model.DataIndex;
import com.huawei.netmatrix.unicbb.proxy.hfs.model.HFSDataIndex;
import com.huawei.netmatrix.unicbb.proxy.hfs.model.HFSModelAndObjId;
import com.huawei.netmatrix.unicbb.proxy.hfs.model.ModelAndFile;
import com.huawei.netmatrix.unicbb.proxy.hfs.model.ResoreHFSFileType;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.json.stream.JsonFileReader;
import com.huawei.netmatrix.unicbb.util.system.SysEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.text.Normalizer;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class HFSParserVpnHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(HFSParserVpnHelper.class);

    private static final String DATA_INDEX_FILE = "data_index.json";


    private HFSParserVpnHelper() {
    }

    /**
     * 获取数据文件基本目录
     * 
     * @return 数据文件基本目录
     */
    public static String getBasicSrcImportPath() {
        // For example, a var path of /opt/var gives /opt/var/kafka_in where the separator is /.
        return SysEnvironment.getVarPath() + File.separator + "kafka_in";
    }


    /**
     * 过滤data_index.json中采集对象ID等于controllerId且模型名可识别的数据
     * 
     * @param totalIndex 总的data_index.json
     * @param controllerId 控制器ID
     * @return 特定控制器指定的 data_index.json
     * @throws ServiceException
     */
    public static DataIndex getVPNDataIndexOfController(HFSDataIndex totalIndex, String controllerId)
            throws ServiceException {
        LOGGER.warn("getVPNDataIndexOfController, totalIndex:{}, controllerId:{}", JsonUtil.toJson(totalIndex),
            controllerId);
        DataIndex detail = new DataIndex();
        detail.setCollectObjType(totalIndex.getCollectObjType());
        detail.setDataFormat(totalIndex.getDataFormat());
        Map<String, HFSModelAndObjId> totalIndexDatas = totalIndex.getDatas();

        // Collect object type and data format are copied as they are. Each entry whose model name
        // does not resolve through EnumUtil to a ResoreHFSFileType is logged and skipped. A kept
        // entry's path key is used both as its key in the new index and as the file path of its
        // ModelAndFile.
        for (Map.Entry<String, HFSModelAndObjId> entry : totalIndexDatas.entrySet()) {
            HFSModelAndObjId modelAndObjId = entry.getValue();
            if (EnumUtil.valueOf(ResoreHFSFileType.class, modelAndObjId.getModelName()) == null) {
                LOGGER.warn("not match modelName, modelAndObjId:{}", JsonUtil.toJson(modelAndObjId));
                continue;
            }
            String objID = modelAndObjId.getCollectObjID();
            // A null collect object ID never matches, because equalsIgnoreCase returns false for
            // null.
            if (controllerId.equalsIgnoreCase(objID)) {
                ModelAndFile model = new ModelAndFile();
                model.setModelName(modelAndObjId.getModelName());
                model.setFilePath(entry.getKey());
                detail.getDatas().put(entry.getKey(), model);
            }
        }
        return detail;
    }

    /**
     * 获取归一化数据文件中的HFS数据索引文件,并将索引文件中的文件路径转换为本地访问路径
     * 
     * @param dir 数据文件所在目录
     * @return HFS数据索引
     * @throws ServiceException
     */
    public static HFSDataIndex getDataIndex(String dir) throws ServiceException {
        HFSDataIndex index;
        try {
            index = readDataIndex(dir);
        } catch (IOException e) {
            LOGGER.error("fail to getGetter  data index.");
            throw new ParamCheckException(e, "kafka");
        }

        // Keys in the file are paths relative to dir, and they are replaced with paths prefixed by
        // dir. For example, dir /var/kafka_in and key l3vpn/a.json become
        // /var/kafka_in/l3vpn/a.json. A null or empty map is left as it was read.
        Map<String, HFSModelAndObjId> datas = index.getDatas();
        if (MapUtils.isNotEmpty(datas)) {
            Map<String, HFSModelAndObjId> newDatas = new HashMap<>(datas.size());
            for (Map.Entry<String, HFSModelAndObjId> entry : datas.entrySet()) {
                newDatas.put(joinPath(dir, entry.getKey()), entry.getValue());
            }
            index.setDatas(newDatas);
        }
        return index;
    }

    /**
     * NFKC folds compatibility characters, such as full-width letters, into their standard forms.
     */
    private static String joinPath(String dir, String sub) {
        String path = dir + File.separator + sub;
        return Normalizer.normalize(path, Normalizer.Form.NFKC);
    }

    /**
     * 读取并解析给定目录下面的数据索引文件
     * 
     * @param dir 数据文件所在目录
     * @return 数据索引文件
     * @throws IOException
     */
    private static HFSDataIndex readDataIndex(String dir) throws IOException {
        // The canonical path removes . and .. segments and follows symbolic links. A failure to
        // resolve it propagates as IOException, as does a read failure.
        Path dataIndexPath = FileSystems.getDefault().getPath(dir, DATA_INDEX_FILE);
        File file = new File(dataIndexPath.toString());
        String canonicalPath = file.getCanonicalPath();
        return JsonFileReader.read(Normalizer.normalize(canonicalPath, Normalizer.Form.NFKC), HFSDataIndex.class);
    }

}
