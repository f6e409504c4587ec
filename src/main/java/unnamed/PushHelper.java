/*
 * A single queue runs tasks one at a time. post starts a task at once if nothing is running;
 * otherwise the task waits its turn. Nothing advances on its own: the running task's owner must
 * call complete with its id to start the next one, while complete on a waiting id removes and
 * cancels that task.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Iterator;

// 弹窗等推送任务排队: 一次只运行一个, 按提交顺序
public class PushHelper {
    public final TaskQueue taskQueue = new TaskQueue();

    public abstract static class Task {
        /**
         * Set by post. Ids need not be unique: complete checks the running task first, then acts
         * on the first waiting match, and an unknown id does nothing.
         */
        int id;

        public abstract void run();

        // 任务在运行前被 complete 时调用
        public void cancel() {
        }
    }

    public static class TaskQueue {
        private final ArrayDeque<Task> pending = new ArrayDeque<>();
        private Task running;

        public void post(int id, Task task) {
            task.id = id;
            pending.add(task);
            if (running == null) next();
        }

        // 结束编号为 id 的任务: 正在运行的结束并开始下一个, 排队中的取消
        public void complete(int id) {
            if (running != null && running.id == id) {
                running = null;
                next();
                return;
            }
            for (Iterator<Task> it = pending.iterator(); it.hasNext(); ) {
                Task task = it.next();
                if (task.id == id) {
                    it.remove();
                    task.cancel();
                    return;
                }
            }
        }

        private void next() {
            running = pending.poll();
            // run is called from inside post or complete, so next re-enters if a task calls
            // complete during its own run.
            if (running != null) running.run();
        }
    }
}
