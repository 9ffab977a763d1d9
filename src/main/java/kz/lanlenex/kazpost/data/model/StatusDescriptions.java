/*
 * Supplies a lookup table from short status codes to Russian descriptions, built by a single
 * static factory method. Each call creates and fills a new map, so changes to one returned map
 * don't reach later calls, and nothing is cached or shared between callers.
 */
package kz.lanlenex.kazpost.data.model;

import java.util.HashMap;

public class StatusDescriptions {

    /**
     * Fills and returns a HashMap of 73 code-to-description pairs. Lookups are exact and
     * case-sensitive, so get("dpay"), or any code not listed here, returns null rather than a
     * fallback text, and callers must handle that.
     */
    public static HashMap<String, String> buildStatusDescriptions() {
        // Built with the default capacity, so the map resizes while filling. The order of the puts
        // below has no effect on iteration order, which HashMap leaves unspecified.
        HashMap<String, String> statusDescriptions = new HashMap<>();

        // Keys must stay unique: a second put with the same code silently replaces the first
        // description. Distinct codes may still share one text.
        statusDescriptions.put("BOXISS_UNDO", "Отмена вручения из а-я");
        statusDescriptions.put("AVIASND", "Отправка на рейс");
        statusDescriptions.put("AVIASND_UNDO", "Отмена отправки на рейс");
        statusDescriptions.put("BAT", "Партионный прием");
        statusDescriptions.put("CUSTOM_RET", "Возврат с таможни");
        statusDescriptions.put("CUSTSRT_SND", "Выпуск с таможни(с хранения)");
        statusDescriptions.put("CUSTSTR_RET", "Возврат с таможни (с хранения)");
        statusDescriptions.put("DELAY_RET", "Возврат с таможни");
        statusDescriptions.put("DLV", "Ожидает клиента");
        statusDescriptions.put("DLV_POBOX", "Доставка в а/я");
        // Several codes map to the same text: DPAY, ISSPAY and ISSSC all yield "Вручено", so a
        // description cannot be traced back to a single code.
        statusDescriptions.put("DPAY", "Вручено");
        statusDescriptions.put("ISSPAY", "Вручено");
        statusDescriptions.put("ISSSC", "Вручено");
        statusDescriptions.put("NON", "Не выдано");
        statusDescriptions.put("NONDLV", "Не доставлено");
        statusDescriptions.put("NONDLV_S", "Возврат на хранение");
        statusDescriptions.put("NONDLV_Z", "Ожидает клиента, На хранение");
        statusDescriptions.put("NON_S", "Не выдано");
        statusDescriptions.put("PRC", "Поступление");
        statusDescriptions.put("RCP", "Прием 1");
        statusDescriptions.put("RCPOPS", "Прием");
        statusDescriptions.put("RDR", "Досыл");
        statusDescriptions.put("RDRSC", "Досыл");
        statusDescriptions.put("RDRSCSTR", "Досыл");
        statusDescriptions.put("RET", "Возврат");
        statusDescriptions.put("RETSC", "Возврат");
        statusDescriptions.put("RETSCSTR", "Возврат");
        statusDescriptions.put("RPODELAY", "Задержка на таможенном досмотре");
        statusDescriptions.put("SND", "Отправка");
        statusDescriptions.put("SNDDELAY", "Выпуск задержанного  из  таможенного досмотра на возврат");
        statusDescriptions.put("SNDZONE", "Поступление на участок сортировки");
        statusDescriptions.put("SNDZONE_T", "Выпущено таможней");
        statusDescriptions.put("SRTRPOREG", "Сортировка");
        statusDescriptions.put("SRTSND", "Отправка из участка сортировки");
        statusDescriptions.put("SRTSNDB", "Отправка из СЦ");
        // Most codes with an _UNDO suffix also have their base code listed, as with SRTSNDB just
        // above. Lookups still treat each key as an independent string, and nothing links the
        // pair.
        statusDescriptions.put("SRTSNDB_UNDO", "Отмена отправки");
        statusDescriptions.put("SRTSNDIM", "Отправка из СЦ");
        statusDescriptions.put("SRTSNDIM_UNDO", "Отмена отправки");
        statusDescriptions.put("SRTSND_UNDO", "Отмена отправки транспорта");
        statusDescriptions.put("SRT_CUSTOM", "Передано таможне");
        statusDescriptions.put("STR", "Хранение");
        statusDescriptions.put("STRSC", "Возврат с хранения");
        statusDescriptions.put("TRNRPO", "Прибытие");
        statusDescriptions.put("TRNSRT", "Прибытие транспорта в сортцентр");
        // Entries need not be grouped: this base code comes long after its _UNDO counterpart at
        // the top. That is harmless because insertion order is not kept.
        statusDescriptions.put("BOXISS", "Вручение из а/я");
        statusDescriptions.put("DEL_STR", "Удаление с хранения");
        statusDescriptions.put("DLV_POBOX_UNDO", "Отмена доставки в а/я");
        statusDescriptions.put("DLV_UNDO", "Отмена доставки");
        statusDescriptions.put("NONTRNOPS", "Неприбытие");
        statusDescriptions.put("NONTRNSRT", "Неприбытие");
        statusDescriptions.put("PRNNTC2_UNDO", "Отмена  хранения");
        statusDescriptions.put("RDRSCSTR_UNDO", "Отмена досыла с хранения в СЦ");
        statusDescriptions.put("RDRSC_UNDO", "Отмена досыла в СЦ");
        statusDescriptions.put("RDR_UNDO", "Отмена досыла");
        statusDescriptions.put("REGPBT", "Регистрация на участке");
        statusDescriptions.put("REGPBT_UNDO", "Отмена регистрации");
        statusDescriptions.put("REGSRT", "Регистрация на участке");
        statusDescriptions.put("REGSRT_UNDO", "Отмена регистрации");
        statusDescriptions.put("RETSCSTR_UNDO", "Отмена возврата с хранения в СЦ");
        statusDescriptions.put("RETSC_UNDO", "Отмена возврата в СЦ");
        statusDescriptions.put("RET_UNDO", "Отмена возврата");
        statusDescriptions.put("RPODELAY_UNDO", "Отмена задержки РПО");
        statusDescriptions.put("SNDDELAY_UNDO", "Отмена выпуска задержанного");
        statusDescriptions.put("SNDZONE_T_UNDO", "Отмена выпуска из участка ТК");
        statusDescriptions.put("SNDZONE_UNDO", "Отмена передачи в зону сортировки");
        statusDescriptions.put("SRTRPOREG_UNDO", "Отмена приписки к емкости (документу)");
        statusDescriptions.put("SRT_CUSTOM_UNDO", "Отмена передачи на таможенный контроль");
        statusDescriptions.put("STRCUST", "Передать на хранение");
        statusDescriptions.put("STRCUST_UNDO", "Отмена передачи на хранение");
        statusDescriptions.put("TRN", "Прибытие транспорта");
        statusDescriptions.put("TRNBAG", "Прибытие емкости");
        statusDescriptions.put("TRNSRT_UNDO", "Отмена прибытия");
        statusDescriptions.put("TRN_UNDO", "Отмена прибытия транспорта");

        // Returns the map itself rather than an unmodifiable view, so a caller may add or
        // overwrite codes in the instance it received.
        return statusDescriptions;
    }
}
